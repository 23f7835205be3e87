/*
 * Recognizes the long flag and reads bytes 1 to 8 as one signed value; any bytes after those are
 * ignored.
 */
package com.pushwoosh.y0;

import java.nio.ByteBuffer;

/**
 * Long layout: flag 0xF8, then 8 bytes big-endian.
 */
public final class LongSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xF8;
    }

    public Long deserialize(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 1, 8).getLong();
    }
}
