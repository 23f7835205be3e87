package com.pushwoosh.y0;

/**
 * Boolean layout: flag 0xFE, then one byte, 0 for false.
 */
public final class a_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xFE;
    }

    public Boolean a(byte[] bytes) {
        return bytes[1] != 0;
    }
}
