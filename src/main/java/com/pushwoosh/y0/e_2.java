package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Float layout: flag 0xFA, then the 4 IEEE 754 bytes big-endian.
 */
public final class e_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xFA;
    }

    public Float a(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 4).getFloat();
    }
}
