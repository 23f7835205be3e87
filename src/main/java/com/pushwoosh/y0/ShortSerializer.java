/*
 * Recognizes the short flag and reads bytes 1 and 2 as a signed value, so F7 FF FE gives -2.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Short layout: flag 0xF7, then 2 bytes big-endian.
 */
public final class ShortSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xF7;
    }

    public Short deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 2).getShort();
    }
}
