package ZentaVan;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Decompresses raw deflate data read from a source stream. Subclasses add the container's header
 * and trailer; in strict mode a trailer whose checksum does not match is an error. In streaming
 * mode a read returns 0 instead of waiting when the source holds no more bytes yet.
 */
class DeflateInputStream extends InputStream {
    protected final InputStream in;
    /**
     * nowrap: raw deflate with no zlib header or checksum; the subclasses handle the container.
     */
    private final Inflater inflater = new Inflater(true);
    private final byte[] input = new byte[8192];
    private int inputLen = 0;
    private byte[] trailer = null;
    private int trailerCount = 0;
    private boolean strictMode = false;
    private boolean streaming = false;
    private boolean keepOpen = false;
    private boolean started = false;
    private boolean done = false;
    /**
     * Set when the last read filled the whole request, since the inflater may then hold more
     * output even though it has no input left.
     */
    private boolean full = false;

    DeflateInputStream(InputStream in) throws IOException {
        this.in = in;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /** When set, close() leaves the source stream open. */
    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /** 1 while a read may give more data without new input, else 0. */
    @Override
    public int available() throws IOException {
        // A hint, not a byte count.
        return (!done && (full || inflater.getRemaining() > 0 || in.available() > 0)) ? 1 : 0;
    }

    /** In streaming mode a byte that has not arrived yet reads as -1. */
    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) > 0 ? one[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Cleared on every call, so only a read that filled the caller's buffer leaves it set.
        full = false;
        if (len == 0) {
            return 0;
        }
        if (!started) {
            readHeader();
            started = true;
        }
        try {
            while (!done) {
                if (trailer == null) {
                    // A result of 0 means the inflater is finished, needs a dictionary or needs
                    // input; the branches below test these in that order.
                    int n = inflater.inflate(b, off, len);
                    if (n > 0) {
                        update(b, off, n);
                        full = n == len;
                        return n;
                    }
                    if (inflater.finished()) {
                        // The input left after the end of the deflate data starts the trailer.
                        int rest = inflater.getRemaining();
                        trailer = new byte[trailerSize()];
                        // Input beyond the trailer's length is dropped.
                        trailerCount = Math.min(rest, trailer.length);
                        System.arraycopy(input, inputLen - rest, trailer, 0, trailerCount);
                    } else if (inflater.needsDictionary()) {
                        throw new ZipException("Preset dictionaries are not supported.");
                    } else if (fill() == 0) {
                        return 0;
                    } else {
                        // fill() overwrote the buffer from index 0; this is only correct because
                        // the inflater had taken all of the previous input.
                        inflater.setInput(input, 0, inputLen);
                    }
                } else if (trailerCount < trailer.length) {
                    if (fill() == 0) {
                        return 0;
                    }
                    // The trailer's rest is taken from the start of the new fill; any bytes after
                    // the trailer are dropped.
                    int n = Math.min(inputLen, trailer.length - trailerCount);
                    System.arraycopy(input, 0, trailer, trailerCount, n);
                    trailerCount += n;
                } else {
                    // The checksum is checked only in strict mode; otherwise a mismatch is
                    // ignored.
                    if (strictMode && !trailerMatches(trailer)) {
                        throw new ZipException("The stream's checksum does not match its data.");
                    }
                    done = true;
                }
            }
            // Every read after done returns -1.
            return -1;
        } catch (DataFormatException e) {
            // Malformed deflate data surfaces as a ZipException, which is an IOException.
            throw new ZipException(e.getMessage());
        }
    }

    /** Reads more of the source; 0 when streaming and nothing is there yet. */
    private int fill() throws IOException {
        // Streaming relies on the source's available(); a source that always reports 0 never
        // delivers data in this mode.
        if (streaming && in.available() <= 0) {
            return 0;
        }
        int n = in.read(input, 0, input.length);
        if (n < 0) {
            // In both modes, the source ending before the deflate data and trailer are complete is
            // an error.
            throw new EOFException("Unexpected end of the compressed stream.");
        }
        inputLen = n;
        return n;
    }

    @Override
    public void close() throws IOException {
        // This frees the inflater's native memory, so reads after close fail.
        inflater.end();
        if (!keepOpen) {
            in.close();
        }
    }

    /** Reads the container header before the first data; raw deflate has none. */
    protected void readHeader() throws IOException {
    }

    /** Sees each piece of decompressed data, for the trailer's checksum. */
    protected void update(byte[] b, int off, int len) {
    }

    protected int trailerSize() {
        return 0;
    }

    protected boolean trailerMatches(byte[] trailer) {
        return true;
    }
}
