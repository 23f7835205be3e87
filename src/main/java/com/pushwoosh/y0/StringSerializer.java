/*
 * Recognizes the string flag and decodes every byte after it; a lone flag byte gives a zero-length
 * string.
 */
package com.pushwoosh.y0;

/**
 * String layout: flag 0xF6, then the bytes in the platform default charset, as in StringSetSerializer.
 */
public final class StringSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xF6;
    }

    public String deserialize(byte[] bytes) {
        return new String(bytes, 1, bytes.length - 1);
    }
}
