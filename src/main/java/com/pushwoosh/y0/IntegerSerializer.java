/*
 * Recognizes the int flag and reads bytes 1 to 4 as a signed value, so F9 FF FF FF FF gives -1.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Int layout: flag 0xF9, then 4 bytes big-endian; F9 00 00 01 00 gives 256.
 */
public final class IntegerSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xF9;
    }

    public Integer deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 4).getInt();
    }
}
