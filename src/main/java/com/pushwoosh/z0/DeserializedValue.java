/*
 * Wraps one decoded value of any type; the value is set once in the constructor and never changed.
 */
package com.pushwoosh.z0;

/**
 * A value decoded from stored bytes.
 */
public final class DeserializedValue {
    private final Object value;

    public DeserializedValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
