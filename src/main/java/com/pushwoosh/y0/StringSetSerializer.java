/*
 * Writes a set of strings as a flag byte followed by length-prefixed elements, and reads that
 * layout back. serialize first encodes every element, with its 4-byte length, into a temporary
 * array and sums the sizes, so the result is allocated once. deserialize walks the buffer one
 * element at a time until it reaches the end. intToBytes and bytesToInt are the matching
 * big-endian helpers for the length prefix.
 */
package com.pushwoosh.y0;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StringSetSerializer {

    public boolean matches(byte flag) {
        return flag == (byte) 0xFF;
    }

    /**
     * Byte 0 is left unmasked because the shift by 24 pushes its sign-extension bits out anyway,
     * so FF FF FF FF still gives -1.
     */
    private int bytesToInt(final byte[] bytes) {
        // Big-endian decode; 00 00 01 00 gives 256.
        return (bytes[3] & 0xFF) +
                ((bytes[2] & 0xFF) << 8) +
                ((bytes[1] & 0xFF) << 16) +
                ((bytes[0]) << 24);
    }

    /**
     * Unsigned shifts split the int high byte first, so 256 gives 00 00 01 00, the order
     * bytesToInt reads back.
     */
    private byte[] intToBytes(final int i) {
        return new byte[]{
                (byte) ((i >>> 24) & 0xFF),
                (byte) ((i >>> 16) & 0xFF),
                (byte) ((i >>> 8) & 0xFF),
                (byte) (i & 0xFF)
        };
    }

    /**
     * Layout: one 0xFF byte, then per element a 4-byte big-endian length and the element bytes.
     * {"ab"} gives FF 00 00 00 02 61 62, 7 bytes.
     */
    public byte[] serialize(Set<String> set) {
        // The set's iteration order decides the order of elements in the output, so two equal sets
        // may serialize to different byte orders.
        int size = set.size();
        final byte[][] elements = new byte[size][];
        int i = 0;
        // Starts at 1 for the leading flag byte.
        int resultLength = 1;
        for (String s : set) {
            // Uses the platform default charset, as does new String in the reader, so both ends
            // must share it.
            final byte[] bytes = s.getBytes();
            final byte[] lengthBytes = intToBytes(bytes.length);
            final byte[] elementByte = new byte[lengthBytes.length + bytes.length];
            System.arraycopy(lengthBytes, 0, elementByte, 0, lengthBytes.length);
            System.arraycopy(bytes, 0, elementByte, lengthBytes.length, bytes.length);

            elements[i++] = elementByte;
            resultLength += elementByte.length;
        }
        byte[] result = new byte[resultLength];
        result[0] = (byte) 0xFF;
        int currentPointer = 0 + 1;
        // Copies the encoded elements back to back after the flag, in the order the first loop
        // stored them.
        for (int j = 0; j < size; j++) {
            byte[] element = elements[j];
            System.arraycopy(element, 0, result, currentPointer, element.length);
            currentPointer += element.length;
        }
        return result;

    }

    /**
     * An empty array throws ArrayIndexOutOfBoundsException, as does a length larger than the bytes
     * left. [FF] alone gives an empty set. Duplicates collapse, and the result is unmodifiable.
     */
    public Set<String> deserialize(byte[] bytes) {
        final byte flag = bytes[0];
        if (flag != ((byte) 0xFF)) {
            // A byte formatted with %s prints as signed decimal, so flag 0xFE appears in the
            // message as -2.
            throw new ClassCastException(String.format("Set<String> cannot be deserialized in '%s' flag type", flag));
        }

        final int length = bytes.length;
        final Set<String> set = new HashSet<>();

        int i = 1;
        // Each pass consumes one 4-byte length and then that many bytes, so i only moves forward,
        // and a zero length still advances it by 4 and adds a zero-length string.
        while (i < length) {
            int j = i;
            byte[] elementLengthBits = new byte[4];
            System.arraycopy(bytes, j, elementLengthBits, 0, 4);
            int elementLength = bytesToInt(elementLengthBits);

            byte[] elementBits = new byte[elementLength];
            int k = 0;
            j += 4;
            while (k < elementLength) {
                elementBits[k++] = bytes[j++];
            }
            i = j;
            String element = new String(elementBits);
            set.add(element);
        }
        return Collections.unmodifiableSet(set);
    }
}
