/*
 * Decodes a stored boolean from its flagged byte array; any nonzero second byte reads as true.
 */
package com.pushwoosh.y0;

/**
 * Boolean layout: flag 0xFE, then one byte, 0 for false.
 */
public final class BooleanSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFE;
    }

    public Boolean deserialize(byte[] bytes) {
        return bytes[1] != 0;
    }
}
