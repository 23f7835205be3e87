package com.pushwoosh.y0;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class i_2Test {

    @Test
    public void decodesWithSerializerOfFlag() {
        i_2 factory = new i_2(new a_2(), new c_2(), new b_2(), new d_2(), new e_2(), new f_2(),
                new g_2(), new h_2(), new j_2(), new k_2(), new com.pushwoosh.z0.b_2());
        assertEquals(256, factory.a("count", new byte[]{(byte) 0xF9, 0, 0, 1, 0}).a());
        assertEquals("ab", factory.a("name", new byte[]{(byte) 0xF6, 'a', 'b'}).a());
    }
}
