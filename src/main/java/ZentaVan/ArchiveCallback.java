package ZentaVan;

/**
 * Takes the data an archive reader extracts: the first count bytes of buffer, whose size is size.
 */
interface ArchiveCallback {
    /**
     * Only the first count bytes are data; size is the buffer's size, not the data length.
     */
    void write(byte[] buffer, int size, int count);
}
