/*
 * Recognizes the char flag and reads bytes 1 and 2 as one UTF-16 code unit, so FC 00 41 gives 'A'.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Char layout: flag 0xFC, then 2 bytes big-endian.
 */
public final class CharSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFC;
    }

    public Character deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 2).getChar();
    }
}
