/*
 * Builds DER bytes in memory: each write method appends one tag-length-value element to the
 * current buffer, and beginSequence pushes a fresh buffer so a constructed element's length is
 * known when endSequence closes it. Every beginSequence needs a matching endSequence before
 * toByteArray, which returns only the current buffer.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * DER writer: the twin of the reader DerReader. Sequences are collected and written with their
 * definite length when they end.
 */
class DerWriter {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Buffers of the enclosing elements, innermost on top; tags holds their tags in the same
     * order, so both stacks grow and shrink together.
     */
    private final Deque<ByteArrayOutputStream> outer = new ArrayDeque<>();
    private final Deque<Integer> tags = new ArrayDeque<>();

    /**
     * True when every character is in the PrintableString set of letters, digits, space and ' ( )
     * + , - . / : = ?; an empty string passes.
     */
    public static boolean isPrintable(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || " '()+,-./:=?".indexOf(c) >= 0)) {
                return false;
            }
        }
        return true;
    }

    public void beginSequence() {
        beginSequence(0x30);
    }

    /** Starts an element with the tag; what is written until endSequence becomes its content. */
    public void beginSequence(int tag) {
        outer.push(out);
        tags.push(tag);
        out = new ByteArrayOutputStream();
    }

    public void endSequence() {
        // The content is taken before the outer buffer is restored, so the finished element lands
        // in its parent.
        byte[] content = out.toByteArray();
        out = outer.pop();
        element(tags.pop(), content);
    }

    /** Wraps what was written so far in one element with the tag. */
    public void wrap(int tag) {
        // The buffer is emptied and refilled with one element that holds its old bytes.
        byte[] content = out.toByteArray();
        out.reset();
        element(tag, content);
    }

    /** Appends bytes that are already encoded. */
    public void write(byte[] encoded) {
        out.write(encoded, 0, encoded.length);
    }

    /** Writes raw content under the BIT STRING tag, the tag readBytes meets in signatures and checksums. */
    public void writeBytes(byte[] content) {
        element(0x03, content);
    }

    public void writeOctets(byte[] content) {
        element(0x04, content);
    }

    public void writeOctetString(String value) {
        text(0x04, value, StandardCharsets.ISO_8859_1);
    }

    public void writeInt(int value) {
        // toByteArray gives the minimal two's-complement form, so 128 becomes 00 80 and -1 becomes
        // FF.
        element(0x02, BigInteger.valueOf(value).toByteArray());
    }

    public void writeBoolean(boolean value) {
        element(0x01, new byte[] {(byte) (value ? 0xFF : 0)});
    }

    public void writeOid(String oid) {
        String[] parts = oid.split("\\.");
        if (parts.length < 2) {
            throw new ArchiveException("DER: invalid OID '" + oid + "'.");
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            for (int i = 1; i < parts.length; i++) {
                // The first two arcs share one value, 40 times the first plus the second, so 1.2
                // gives 42.
                long arc = Long.parseLong(parts[i]) + (i == 1 ? 40L * Long.parseLong(parts[0]) : 0);
                // Starts at the highest 7-bit group holding a set bit and writes each higher group
                // with the continuation bit; arc|1 keeps 0 at one byte. For 840 the top bit is 9,
                // the shift is 7, and the bytes are 86 48.
                for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7) {
                    content.write((int) (arc >>> shift) & 0x7F | 0x80);
                }
                content.write((int) arc & 0x7F);
            }
        } catch (NumberFormatException e) {
            throw new ArchiveException("DER: invalid OID '" + oid + "'.");
        }
        element(0x06, content.toByteArray());
    }

    public void writeUtf8String(String value) {
        text(0x0C, value, StandardCharsets.UTF_8);
    }

    public void writePrintableString(String value) {
        text(0x13, value, StandardCharsets.US_ASCII);
    }

    public void writeIa5String(String value) {
        text(0x16, value, StandardCharsets.US_ASCII);
    }

    public void writeT61String(String value) {
        text(0x14, value, StandardCharsets.ISO_8859_1);
    }

    public void writeBmpString(String value) {
        text(0x1E, value, StandardCharsets.UTF_16BE);
    }

    /** Writes the encoded elements readTrailer gave back. */
    public void writeTrailer(byte[] encoded) {
        write(encoded);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void text(int tag, String value, Charset charset) {
        element(tag, value.getBytes(charset));
    }

    private void element(int tag, byte[] content) {
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            // Counts the length bytes needed: 200 gives 1 (81 C8) and 300 gives 2 (82 01 2C).
            int n = (39 - Integer.numberOfLeadingZeros(len)) / 8;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                // write(int) keeps only the low 8 bits, so each shift yields one big-endian byte.
                out.write(len >>> (8 * i));
            }
        }
        write(content);
    }
}
