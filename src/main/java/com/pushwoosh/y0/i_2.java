package com.pushwoosh.y0;

public final class i_2 {
    private final a_2 a;
    private final c_2 b;
    private final b_2 c;
    private final d_2 d;
    private final e_2 e;
    private final f_2 f;
    private final g_2 g;
    private final h_2 h;
    private final j_2 i;
    private final k_2 j;
    private final com.pushwoosh.z0.b_2 k;

    /**
     * Builds a new handler from all injected collaborators on every call and returns its result.
     */
    public com.pushwoosh.z0.a_2 a(String key, byte[] bytes) {
        final com.pushwoosh.a1.b_2 handler =
                new com.pushwoosh.a1.b_2(a, b, c, d, e, f, g, h, i, j, k);
        return handler.a(key, bytes);
    }

    public boolean a(byte flag) {
        // True only for the byte value 0xF5, which is -11 as a signed byte.
        return (flag == (byte) 0xF5);
    }

    public i_2(a_2 a, c_2 b, b_2 c, d_2 d, e_2 e, f_2 f,
               g_2 g, h_2 h, j_2 i, k_2 j, com.pushwoosh.z0.b_2 k) {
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
