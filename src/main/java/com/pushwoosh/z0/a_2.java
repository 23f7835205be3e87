package com.pushwoosh.z0;

/**
 * A value decoded from stored bytes.
 */
public final class a_2 {
    private final Object a;

    public a_2(Object value) {
        this.a = value;
    }

    public Object a() {
        return a;
    }
}
