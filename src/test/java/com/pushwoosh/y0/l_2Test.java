package com.pushwoosh.y0;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class l_2Test {

    @Test
    public void stringSetRoundTripsAndWrongFlagIsRefused() {
        l_2 codec = new l_2();
        Set<String> set = new HashSet<>(Arrays.asList("ab", "", "prefs value"));
        assertEquals(set, codec.a(codec.a(set)));
        try {
            codec.a(new byte[]{(byte) 0xF6});
            throw new AssertionError("wrong flag accepted");
        } catch (ClassCastException expected) {
        }
    }
}
