/*
 * Holds one decoder per stored type plus a Registry, and for each deserialize call passes them all
 * to a fresh a1.Deserializer, returning whatever that handler yields. Its own flag test recognizes
 * 0xF5, a flag separate from those of the single-value decoders. No field changes after
 * construction, so the fields are only read.
 */
package com.pushwoosh.y0;

public final class SerializerFactory {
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
    /**
     * Passed along unchanged to every handler this factory builds.
     */
    private final com.pushwoosh.z0.Registry registry;

    /**
     * Builds a new handler from all injected collaborators on every call and returns its result.
     */
    public com.pushwoosh.z0.DeserializedValue deserialize(String key, byte[] bytes) {
        // Nothing is cached between calls: the handler lives only for this call, so any state it
        // keeps starts fresh each time.
        final com.pushwoosh.a1.Deserializer handler =
                new com.pushwoosh.a1.Deserializer(booleanSerializer, charSerializer, byteSerializer, doubleSerializer,
                        floatSerializer, integerSerializer, longSerializer, shortSerializer, stringSerializer,
                        byteArraySerializer, registry);
        return handler.deserialize(key, bytes);
    }

    public boolean matches(byte flag) {
        // True only for the byte value 0xF5, which is -11 as a signed byte.
        return (flag == (byte) 0xF5);
    }

    /**
     * Stores each collaborator reference as given; nothing is checked here.
     */
    public SerializerFactory(BooleanSerializer booleanSerializer, CharSerializer charSerializer, ByteSerializer byteSerializer,
                             DoubleSerializer doubleSerializer, FloatSerializer floatSerializer,
                             IntegerSerializer integerSerializer, LongSerializer longSerializer,
                             ShortSerializer shortSerializer, StringSerializer stringSerializer,
                             ByteArraySerializer byteArraySerializer, com.pushwoosh.z0.Registry registry) {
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

}
