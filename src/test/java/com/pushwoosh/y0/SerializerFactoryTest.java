/*
 * Checks that SerializerFactory, built from one serializer per value type plus a registry, decodes
 * two byte arrays that start with different leading bytes into the integer 256 and the string
 * "ab".
 */
package com.pushwoosh.y0;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerializerFactoryTest {

    @Test
    public void decodesWithSerializerOfFlag() {
        SerializerFactory factory = new SerializerFactory(new BooleanSerializer(), new CharSerializer(), new ByteSerializer(), new DoubleSerializer(),
                new FloatSerializer(), new IntegerSerializer(), new LongSerializer(), new ShortSerializer(),
                new StringSerializer(), new ByteArraySerializer(), new com.pushwoosh.z0.Registry());
        assertEquals(256, factory.deserialize("count", new byte[]{(byte) 0xF9, 0, 0, 1, 0}).getValue());
        assertEquals("ab", factory.deserialize("name", new byte[]{(byte) 0xF6, 'a', 'b'}).getValue());
    }
}
