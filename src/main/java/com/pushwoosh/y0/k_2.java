package com.pushwoosh.y0;

import java.util.Arrays;

/**
 * Raw bytes layout: flag 0xF4 (0xF5 is the factory's own flag), then the bytes as they are.
 */
public final class k_2 {

    public boolean a(byte flag) {
        return flag == (byte) 0xF4;
    }

    public byte[] a(byte[] bytes) {
        return Arrays.copyOfRange(bytes, 1, bytes.length);
    }
}
