package ZentaVan;

import java.io.InputStream;

/**
 * An InputStream over a queue: appended bytes are read in order, and compact() drops the bytes
 * already read. Reading an empty queue gives -1; later appends can be read again.
 */
class ByteQueueStream extends InputStream {
    private final ByteBuilder queue = new ByteBuilder();
    private int pos = 0;

    public void append(byte[] data) {
        queue.append(data);
    }

    public void appendRange(byte[] data, int start, int end) {
        queue.append(data, start, end);
    }

    /**
     * Removes only the bytes before pos, so unread bytes stay and are read next.
     */
    public void compact() {
        queue.removeRange(0, pos);
        pos = 0;
    }

    @Override
    public int available() {
        return queue.length() - pos;
    }

    @Override
    public int read() {
        // The mask keeps bytes 128..255 from being mistaken for the -1 end mark.
        return pos < queue.length() ? queue.byteAt(pos++) & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        int n = Math.min(len, available());
        if (n <= 0) {
            // A len of 0 gives 0, as InputStream requires. An empty queue gives -1, yet later
            // appends can still be read.
            return len == 0 ? 0 : -1;
        }
        // Copies straight from the backing buffer, with pos counted from its start.
        System.arraycopy(queue.getBuffer(), pos, b, off, n);
        pos += n;
        return n;
    }
}
