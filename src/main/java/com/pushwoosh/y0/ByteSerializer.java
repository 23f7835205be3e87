/*
 * Recognizes the byte flag and returns the second array element unchanged, sign included.
 */
package com.pushwoosh.y0;

/**
 * Byte layout: flag 0xFD, then the byte.
 */
public final class ByteSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFD;
    }

    public Byte deserialize(byte[] bytes) {
        return bytes[1];
    }
}
