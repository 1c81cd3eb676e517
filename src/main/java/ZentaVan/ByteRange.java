package ZentaVan;

import java.util.Arrays;

/**
 * A range of bytes within an array.
 */
public class ByteRange {
    private final byte[] data;
    private final int start;
    private final int length;

    /**
     * The array itself is kept, not a copy, so later changes to data show up in getBytes.
     */
    public ByteRange(byte[] data, int start, int length) {
        this.data = data;
        this.start = start;
        this.length = length;
    }

    /** The bytes of the range, as a fresh array. */
    public byte[] getBytes() {
        // start + length must not pass data.length.
        return Arrays.copyOfRange(data, start, start + length);
    }

    public int length() {
        return length;
    }
}
