/*
 * Recognizes the double flag and reads the eight bytes after it; an array shorter than nine bytes
 * makes wrap throw.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Double layout: flag 0xFB, then the 8 IEEE 754 bytes big-endian.
 */
public final class DoubleSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFB;
    }

    public Double deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 8).getDouble();
    }
}
