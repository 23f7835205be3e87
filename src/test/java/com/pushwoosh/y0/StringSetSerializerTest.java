/*
 * Checks that StringSetSerializer round-trips a set holding an empty string and a string with a
 * space. It must refuse, with ClassCastException, a lone 0xF6 byte, the leading byte that
 * SerializerFactoryTest's string input starts with.
 */
package com.pushwoosh.y0;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class StringSetSerializerTest {

    @Test
    public void stringSetRoundTripsAndWrongFlagIsRefused() {
        StringSetSerializer codec = new StringSetSerializer();
        Set<String> set = new HashSet<>(Arrays.asList("ab", "", "prefs value"));
        assertEquals(set, codec.deserialize(codec.serialize(set)));
        try {
            codec.deserialize(new byte[]{(byte) 0xF6});
            throw new AssertionError("wrong flag accepted");
        } catch (ClassCastException expected) {
        }
    }
}
