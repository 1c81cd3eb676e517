package ZentaVan;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Static byte-array helpers. Numbers are written big-endian; a null charset means UTF-8.
 */
final class ByteUtils {
    private ByteUtils() {
    }

    /** A copy of the array; null stays null. */
    static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    static byte[] copyRange(byte[] data, int start, int len) {
        return Arrays.copyOfRange(data, start, start + len);
    }

    static byte[] encode(String text, String charset) {
        try {
            // The charset is looked up by name. An unknown name raises
            // UnsupportedEncodingException, which is rethrown as ArchiveException.
            return charset == null ? text.getBytes(StandardCharsets.UTF_8) : text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new ArchiveException(e);
        }
    }

    static String decode(byte[] data, int off, int len, String charset) {
        try {
            return charset == null ? new String(data, off, len, StandardCharsets.UTF_8) : new String(data, off, len, charset);
        } catch (UnsupportedEncodingException e) {
            throw new ArchiveException(e);
        }
    }

    static int readUnsignedByte(byte[] data, int offset) {
        return data[offset] & 0xff;
    }

    /** Three bytes little-endian, as the MySQL packet length is written. */
    static int readUnsignedMedium(byte[] data, int offset) {
        // Bytes 01 02 03 give 0x030201 = 197121.
        return readUnsignedByte(data, offset) | readUnsignedByte(data, offset + 1) << 8 | readUnsignedByte(data, offset + 2) << 16;
    }

    static byte[] longBytes(long value, int size) {
        byte[] out = new byte[size];
        // Fills from the last byte backwards, so the lowest byte comes last. A size under 8 drops
        // the high bytes, and a size over 8 pads with leading zeros: longBytes(258, 2) is {01,
        // 02}.
        for (int i = size - 1; i >= 0; i--, value >>>= 8) {
            out[i] = (byte) value;
        }
        return out;
    }

    static byte[] intBytes(int value) {
        // Only the low 4 bytes of the sign-extended value are written, so -1 gives FF FF FF FF.
        return longBytes(value, 4);
    }

    static byte[] intPairBytes(int first, int second) {
        // The mask keeps a negative second from filling the high word: (1, -1) gives 00 00 00 01
        // FF FF FF FF.
        return longBytes(((long) first << 32) | (second & 0xFFFFFFFFL), 8);
    }

    /** Each byte as the character of the same code (ISO-8859-1). */
    static String toDisplayString(byte[] data, int off, int len) {
        // ISO-8859-1 maps every byte to exactly one char, so no byte is replaced.
        return new String(data, off, len, StandardCharsets.ISO_8859_1);
    }
}
