package com.pushwoosh.y0;

public final class i_2 {
    private final BooleanSerializer a;
    private final CharSerializer b;
    private final ByteSerializer c;
    private final DoubleSerializer d;
    private final FloatSerializer e;
    private final IntegerSerializer f;
    private final LongSerializer g;
    private final ShortSerializer h;
    private final StringSerializer i;
    private final ByteArraySerializer j;
    private final com.pushwoosh.z0.Registry k;

    /**
     * Builds a new handler from all injected collaborators on every call and returns its result.
     */
    public com.pushwoosh.z0.DeserializedValue deserialize(String key, byte[] bytes) {
        final com.pushwoosh.a1.Deserializer handler =
                new com.pushwoosh.a1.Deserializer(a, b, c, d, e, f, g, h, i, j, k);
        return handler.deserialize(key, bytes);
    }

    public boolean matches(byte flag) {
        // True only for the byte value 0xF5, which is -11 as a signed byte.
        return (flag == (byte) 0xF5);
    }

    public i_2(BooleanSerializer a, CharSerializer b, ByteSerializer c, DoubleSerializer d, FloatSerializer e, IntegerSerializer f,
               LongSerializer g, ShortSerializer h, StringSerializer i, ByteArraySerializer j, com.pushwoosh.z0.Registry k) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

}
