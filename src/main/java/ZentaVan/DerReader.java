package ZentaVan;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * DER reader. Reads move past the element they read; sequences are
 * entered and left, and every typed read checks the element's tag.
 */
class DerReader {
    private final byte[] data;
    private int pos;
    private int end;
    /**
     * Ends of the enclosing sequences; beginSequence pushes and endSequence pops.
     */
    private final Deque<Integer> ends = new ArrayDeque<>();
    // Bounds of the element read last, for getEncoded.
    private int lastStart;
    private int lastEnd;

    DerReader(byte[] data) {
        this.data = data;
        this.end = data.length;
    }

    /** Content start and end of the element at offset; only definite lengths (DER) are read. */
    static int[] header(byte[] data, int offset) {
        try {
            int p = offset + 1;
            // High tag number form: further tag bytes follow while their top bit is set.
            if ((data[offset] & 0x1F) == 0x1F) {
                while ((data[p++] & 0x80) != 0) {
                }
            }
            int len = data[p++] & 0xFF;
            // Long form with 1 to 4 length bytes, e.g. 0x82 0x01 0x00 gives 256; 0x80 (indefinite
            // length) and more than 4 bytes are rejected.
            if (len > 0x80 && len <= 0x84) {
                int n = len - 0x80;
                len = 0;
                for (int i = 0; i < n; i++) {
                    len = (len << 8) | (data[p++] & 0xFF);
                }
            } else if (len == 0x80 || len > 0x84) {
                throw new ArchiveException("DER: unsupported length form at offset " + offset + ".");
            }
            // A 4-byte length above the int range turns negative and is rejected here.
            if (len < 0 || p + len > data.length) {
                throw new ArchiveException("DER: element at offset " + offset + " runs past the data.");
            }
            return new int[] {p, p + len};
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArchiveException("DER: truncated element at offset " + offset + ".");
        }
    }

    /** The dotted form of the OID content between start and end. */
    static String decodeOid(byte[] data, int start, int end) {
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        for (int i = start; i < end; i++) {
            // Each arc is base 128, with the top bit marking that another byte follows.
            arc = (arc << 7) | (data[i] & 0x7F);
            if ((data[i] & 0x80) == 0) {
                if (sb.length() == 0) {
                    // The first subidentifier holds 40*X+Y, with X at most 2; for example, 0x2A
                    // (42) gives "1.2" and 0x88 0x37 (1079) gives "2.999".
                    int first = (int) Math.min(arc / 40, 2);
                    sb.append(first).append('.').append(arc - 40L * first);
                } else {
                    sb.append('.').append(arc);
                }
                arc = 0;
            }
        }
        return sb.toString();
    }

    public boolean hasNext() {
        return pos < end;
    }

    /** The tag of the next element without reading it, or -1 at the end of the sequence. */
    public int peekTag() {
        // Only the first tag byte is returned, so multi-byte tags compare by that byte alone.
        return hasNext() ? data[pos] & 0xFF : -1;
    }

    /** The tag of the next element, which must exist. */
    public int nextElement() {
        if (!hasNext()) {
            throw new ArchiveException("DER: no more elements in the sequence.");
        }
        return peekTag();
    }

    public void beginSequence() {
        beginSequence(0x30);
    }

    /** Enters the next element, which must carry the tag; its content becomes the sequence read. */
    public void beginSequence(int tag) {
        int[] h = element(tag);
        ends.push(end);
        pos = h[0];
        end = h[1];
    }

    /** Leaves the current sequence, skipping what was not read. */
    public void endSequence() {
        pos = end;
        // At the outermost level the end resets to the whole data.
        end = ends.isEmpty() ? data.length : ends.pop();
    }

    public void skipElement() {
        element(-1);
    }

    public int readInt() {
        int[] h = element(0x02);
        try {
            // Big-endian two's complement; empty content (NumberFormatException) and values
            // outside the int range (ArithmeticException) both fail.
            return new java.math.BigInteger(Arrays.copyOfRange(data, h[0], h[1])).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ArchiveException("DER: INTEGER does not fit an int.");
        }
    }

    public boolean readBoolean() {
        int[] h = element(0x01);
        // Empty content reads as false; any non-zero byte reads as true.
        return h[1] > h[0] && data[h[0]] != 0;
    }

    public String readOid() {
        int[] h = element(0x06);
        return decodeOid(data, h[0], h[1]);
    }

    public String readUtf8String() {
        return text(0x0C, StandardCharsets.UTF_8);
    }

    public String readIa5String() {
        return text(0x16, StandardCharsets.US_ASCII);
    }

    public String readT61String() {
        return text(0x14, StandardCharsets.ISO_8859_1);
    }

    public String readBmpString() {
        // BMPString uses two bytes per character, big-endian.
        return text(0x1E, StandardCharsets.UTF_16BE);
    }

    /** The content of a string element of any tag, one character per byte. */
    public String readString() {
        return text(-1, StandardCharsets.ISO_8859_1);
    }

    /** The content of an OCTET STRING. */
    public byte[] readOctets() {
        int[] h = element(0x04);
        return Arrays.copyOfRange(data, h[0], h[1]);
    }

    /** The raw content of the next element, whatever its tag. */
    public byte[] readBytes() {
        int[] h = element(-1);
        return Arrays.copyOfRange(data, h[0], h[1]);
    }

    /** The remaining elements of the current sequence, still encoded. */
    public byte[] readTrailer() {
        // Recorded so that getEncoded returns the same bytes.
        lastStart = pos;
        lastEnd = end;
        pos = end;
        return Arrays.copyOfRange(data, lastStart, lastEnd);
    }

    /** The full encoding (tag, length and content) of the element read last. */
    public byte[] getEncoded() {
        return Arrays.copyOfRange(data, lastStart, lastEnd);
    }

    private String text(int tag, Charset charset) {
        int[] h = element(tag);
        return new String(data, h[0], h[1] - h[0], charset);
    }

    /** Reads the next element, checking its tag unless it is -1, and returns its content bounds. */
    private int[] element(int tag) {
        int found = nextElement();
        if (tag != -1 && found != tag) {
            throw new ArchiveException("DER: expected tag " + tag + " but found " + found + ".");
        }
        int[] h = header(data, pos);
        // The element must end within the current sequence, not just within the data.
        if (h[1] > end) {
            throw new ArchiveException("DER: element runs past the end of its sequence.");
        }
        // lastStart is at the tag byte, so getEncoded includes the tag and length.
        lastStart = pos;
        lastEnd = h[1];
        pos = h[1];
        return h;
    }
}
