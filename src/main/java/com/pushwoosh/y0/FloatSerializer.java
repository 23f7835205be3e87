/*
 * Recognizes the float flag and reads the four bytes after it; an array shorter than five bytes
 * makes wrap throw.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Float layout: flag 0xFA, then the 4 IEEE 754 bytes big-endian.
 */
public final class FloatSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFA;
    }

    public Float deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 4).getFloat();
    }
}
