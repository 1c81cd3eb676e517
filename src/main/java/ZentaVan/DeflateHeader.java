package ZentaVan;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the container header in front of deflate data, which may arrive in any number of pieces.
 * Raw deflate has no header; GzipHeader and ZlibHeader parse theirs.
 */
class DeflateHeader {
    private final ByteBuilder seen = new ByteBuilder();
    private boolean complete = false;

    public boolean isComplete() {
        return complete;
    }

    /** Takes data[off, end); returns where the payload starts in data, or end while the header is incomplete. */
    public int parse(byte[] data, int off, int end) throws IOException {
        // The number of bytes received by earlier calls; headerSize counts from the very first
        // byte, so this count maps its result back into data.
        int before = seen.length();
        seen.append(data, off, end);
        // The whole accumulated prefix is parsed again on each call.
        int size = headerSize(seen.toArray());
        if (size < 0) {
            return end;
        }
        complete = true;
        // For example, with 3 bytes seen earlier, off 0 and a 5-byte header, the payload starts at
        // data[2].
        return off + size - before;
    }

    /** Reads the whole header from the stream. */
    void read(InputStream in) throws IOException {
        while (!complete) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException("Unexpected end of stream in the header.");
            }
            // One byte at a time, so nothing past the header is taken from the stream.
            parse(new byte[] {(byte) c}, 0, 1);
        }
    }

    /** The header's length at the start of h, or -1 while h does not hold all of it. */
    protected int headerSize(byte[] h) throws IOException {
        return 0;
    }
}
