package com.pushwoosh.y0;

/**
 * Byte layout: flag 0xFD, then the byte.
 */
public final class b_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xFD;
    }

    public Byte a(byte[] bytes) {
        return bytes[1];
    }
}
