package ZentaVan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Compresses what is written to it as raw deflate data; subclasses add the container's header and
 * trailer. close() ends the data and closes the target. The level is 0 (store) to 9 (best) or -1
 * (default); in strict mode another level is an error, otherwise it is clamped to 0..9.
 */
class DeflateOutputStream extends OutputStream {
    protected final OutputStream out;
    /**
     * nowrap: raw deflate; subclasses write the container's header and trailer.
     */
    private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    private final byte[] buffer = new byte[8192];
    private boolean strictMode = false;
    private boolean started = false;
    private boolean closed = false;

    DeflateOutputStream(OutputStream out) {
        this.out = out;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setLevel(int level) {
        if (level < -1 || level > 9) {
            if (strictMode) {
                throw new ArchiveException("Invalid compression level: " + level);
            }
            // For example, 12 becomes 9 and -5 becomes 0; -1 is in range and never reaches this
            // line.
            level = Math.max(0, Math.min(9, level));
        }
        deflater.setLevel(level);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        start();
        // The checksum sees the uncompressed bytes.
        update(b, off, len);
        deflater.setInput(b, off, len);
        // Loops until the deflater has taken all of b, so the caller may reuse b once write
        // returns.
        while (!deflater.needsInput()) {
            drain();
        }
    }

    @Override
    public void flush() throws IOException {
        // This does not flush the deflater; output it still holds is not written.
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // An empty stream still gets its header.
        start();
        deflater.finish();
        while (!deflater.finished()) {
            drain();
        }
        // Order: the remaining compressed data, then the trailer, then the target is closed; a
        // second close does nothing.
        deflater.end();
        writeTrailer();
        out.close();
        closed = true;
    }

    private void start() throws IOException {
        if (!started) {
            started = true;
            writeHeader();
        }
    }

    private void drain() throws IOException {
        int n = deflater.deflate(buffer);
        out.write(buffer, 0, n);
    }

    protected void writeHeader() throws IOException {
    }

    /** Sees each piece of uncompressed data, for the trailer's checksum. */
    protected void update(byte[] b, int off, int len) {
    }

    protected void writeTrailer() throws IOException {
    }
}
