package ZentaVan;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Reads the bzip2 streams of a source one at a time, decompressed by commons-compress: open()
 * starts the next stream, read() gives its data until its end, and isReady() tells whether the
 * source holds more. Failures are ArchiveExceptions.
 */
class BZip2InputStream extends InputStream {
    private final InputStream raw;
    private final long length;
    private BufferedInputStream source = null;
    private BZip2CompressorInputStream current = null;
    private long consumed = 0;
    private int bufferSize = 8192;
    private boolean checked = false;

    BZip2InputStream(InputStream in) {
        this(in, -1L);
    }

    BZip2InputStream(InputStream in, long length) {
        this.raw = in;
        this.length = length;
    }

    /** The size of the read buffer over the source; set it before the first read. */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /** The length of the compressed source, or -1 when unknown. */
    public long getLength() {
        return length;
    }

    /** The compressed bytes read so far. */
    public long getPosition() {
        // The compressed bytes of the finished streams plus those the open stream has used.
        return consumed + (current == null ? 0 : current.getCompressedCount());
    }

    /** Set once the open stream's end and checksum are read; false lets reading start. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isReady() {
        try {
            // Peeks one byte and resets, so the next open() still sees that byte.
            source().mark(1);
            int c = source.read();
            source.reset();
            return c >= 0;
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    public void open() {
        try {
            // Adds the finished stream's compressed count before that stream is dropped.
            consumed = getPosition();
            // Cleared first, so a failed open leaves no stream to read from.
            current = null;
            // With false, the decompressor reads a single stream only, so each concatenated stream
            // needs its own open().
            current = new BZip2CompressorInputStream(source(), false);
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    @Override
    public int read() {
        byte[] one = new byte[1];
        return read(one, 0, 1) > 0 ? one[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // Once a stream's end has been read, reads return -1 until setChecked(false). open() alone
        // does not clear the flag.
        if (checked || current == null) {
            return -1;
        }
        try {
            int n = current.read(b, off, len);
            checked = n < 0;
            return n;
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    @Override
    public void close() {
        try {
            // Closes the raw source even when no stream was ever opened.
            raw.close();
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    private BufferedInputStream source() {
        // The buffer is built on first use, so setBufferSize counts only before the first read,
        // isReady or open.
        if (source == null) {
            source = new BufferedInputStream(raw, bufferSize);
        }
        return source;
    }
}
