package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Short layout: flag 0xF7, then 2 bytes big-endian.
 */
public final class h_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xF7;
    }

    public Short a(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 2).getShort();
    }
}
