/*
 * Turns a stored byte array back into a value by asking ten type serializers, one after another,
 * whether the array's first byte is their flag. The first serializer that accepts the flag decodes
 * the whole array, and its result is wrapped in DeserializedValue. All collaborators come in
 * through the constructor and are never replaced.
 */
package com.pushwoosh.a1;

import com.pushwoosh.y0.BooleanSerializer;
import com.pushwoosh.y0.ByteArraySerializer;
import com.pushwoosh.y0.ByteSerializer;
import com.pushwoosh.y0.CharSerializer;
import com.pushwoosh.y0.DoubleSerializer;
import com.pushwoosh.y0.FloatSerializer;
import com.pushwoosh.y0.IntegerSerializer;
import com.pushwoosh.y0.LongSerializer;
import com.pushwoosh.y0.ShortSerializer;
import com.pushwoosh.y0.StringSerializer;
import com.pushwoosh.z0.DeserializedValue;
import com.pushwoosh.z0.Registry;

/**
 * Decodes stored bytes with the serializer whose flag byte they start with.
 */
public final class Deserializer {
    private final BooleanSerializer booleanSerializer;
    private final CharSerializer charSerializer;
    private final ByteSerializer byteSerializer;
    private final DoubleSerializer doubleSerializer;
    private final FloatSerializer floatSerializer;
    private final IntegerSerializer integerSerializer;
    private final LongSerializer longSerializer;
    private final ShortSerializer shortSerializer;
    private final StringSerializer stringSerializer;
    private final ByteArraySerializer byteArraySerializer;
    private final Registry registry;

    public Deserializer(BooleanSerializer booleanSerializer, CharSerializer charSerializer, ByteSerializer byteSerializer,
               DoubleSerializer doubleSerializer, FloatSerializer floatSerializer, IntegerSerializer integerSerializer,
               LongSerializer longSerializer, ShortSerializer shortSerializer, StringSerializer stringSerializer,
               ByteArraySerializer byteArraySerializer, Registry registry) {
        this.booleanSerializer = booleanSerializer;
        this.charSerializer = charSerializer;
        this.byteSerializer = byteSerializer;
        this.doubleSerializer = doubleSerializer;
        this.floatSerializer = floatSerializer;
        this.integerSerializer = integerSerializer;
        this.longSerializer = longSerializer;
        this.shortSerializer = shortSerializer;
        this.stringSerializer = stringSerializer;
        this.byteArraySerializer = byteArraySerializer;
        this.registry = registry;
    }

    /**
     * key is used only in the error message; it plays no part in choosing a serializer.
     */
    public DeserializedValue deserialize(String key, byte[] bytes) {
        // An empty array throws ArrayIndexOutOfBoundsException here and a null one throws
        // NullPointerException, before any serializer is asked.
        final byte flag = bytes[0];
        final Object value;
        // Order matters only if two serializers accept the same flag: the earlier one in this
        // chain wins, and later ones are never asked.
        if (booleanSerializer.matches(flag)) {
            // Each serializer is given the whole array, flag byte included.
            value = booleanSerializer.deserialize(bytes);
        } else if (charSerializer.matches(flag)) {
            value = charSerializer.deserialize(bytes);
        } else if (byteSerializer.matches(flag)) {
            value = byteSerializer.deserialize(bytes);
        } else if (doubleSerializer.matches(flag)) {
            value = doubleSerializer.deserialize(bytes);
        } else if (floatSerializer.matches(flag)) {
            value = floatSerializer.deserialize(bytes);
        } else if (integerSerializer.matches(flag)) {
            value = integerSerializer.deserialize(bytes);
        } else if (longSerializer.matches(flag)) {
            value = longSerializer.deserialize(bytes);
        } else if (shortSerializer.matches(flag)) {
            value = shortSerializer.deserialize(bytes);
        } else if (stringSerializer.matches(flag)) {
            value = stringSerializer.deserialize(bytes);
        } else if (byteArraySerializer.matches(flag)) {
            value = byteArraySerializer.deserialize(bytes);
        } else {
            // A flag no serializer accepts ends in ClassCastException. %s prints the flag as a
            // signed decimal byte, so a flag of 0xC8 appears as -56.
            throw new ClassCastException(String.format("'%s' cannot be deserialized in '%s' flag type", key, flag));
        }
        // The decoded value is wrapped as returned, without further checks.
        return new DeserializedValue(value);
    }
}
