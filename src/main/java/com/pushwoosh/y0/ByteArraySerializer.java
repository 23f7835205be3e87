/*
 * Returns the payload after the flag byte as a new array, so a lone flag byte yields an empty
 * array.
 */
package com.pushwoosh.y0;

import java.util.Arrays;

/**
 * Raw bytes layout: flag 0xF4 (0xF5 is the factory's own flag), then the bytes as they are.
 */
public final class ByteArraySerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xF4;
    }

    public byte[] deserialize(byte[] bytes) {
        return Arrays.copyOfRange(bytes, 1, bytes.length);
    }
}
