package com.pushwoosh.y0;

/**
 * String layout: flag 0xF6, then the bytes in the platform default charset, as in l_2.
 */
public final class j_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xF6;
    }

    public String a(byte[] bytes) {
        return new String(bytes, 1, bytes.length - 1);
    }
}
