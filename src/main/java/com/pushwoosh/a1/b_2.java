package com.pushwoosh.a1;

import com.pushwoosh.y0.a_2;
import com.pushwoosh.y0.c_2;
import com.pushwoosh.y0.d_2;
import com.pushwoosh.y0.e_2;
import com.pushwoosh.y0.f_2;
import com.pushwoosh.y0.g_2;
import com.pushwoosh.y0.h_2;
import com.pushwoosh.y0.j_2;
import com.pushwoosh.y0.k_2;

/**
 * Decodes stored bytes with the serializer whose flag byte they start with.
 */
public final class b_2 {
    private final a_2 a;
    private final c_2 b;
    private final com.pushwoosh.y0.b_2 c;
    private final d_2 d;
    private final e_2 e;
    private final f_2 f;
    private final g_2 g;
    private final h_2 h;
    private final j_2 i;
    private final k_2 j;
    private final com.pushwoosh.z0.b_2 k;

    public b_2(a_2 a, c_2 b, com.pushwoosh.y0.b_2 c, d_2 d, e_2 e, f_2 f,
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

    public com.pushwoosh.z0.a_2 a(String key, byte[] bytes) {
        final byte flag = bytes[0];
        final Object value;
        if (a.a(flag)) {
            value = a.a(bytes);
        } else if (b.a(flag)) {
            value = b.a(bytes);
        } else if (c.a(flag)) {
            value = c.a(bytes);
        } else if (d.a(flag)) {
            value = d.a(bytes);
        } else if (e.a(flag)) {
            value = e.a(bytes);
        } else if (f.a(flag)) {
            value = f.a(bytes);
        } else if (g.a(flag)) {
            value = g.a(bytes);
        } else if (h.a(flag)) {
            value = h.a(bytes);
        } else if (i.a(flag)) {
            value = i.a(bytes);
        } else if (j.a(flag)) {
            value = j.a(bytes);
        } else {
            throw new ClassCastException(String.format("'%s' cannot be deserialized in '%s' flag type", key, flag));
        }
        return new com.pushwoosh.z0.a_2(value);
    }
}
