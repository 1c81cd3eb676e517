package ZentaVan;

/**
 * Events of an archive reader such as BZip2ArchiveReader.
 */
public interface StreamSource {
    /** An entry begins; setting skip[0] skips it, and a new prefix set here renames its output. */
    void onBeginFile(int index, boolean[] skip);

    /**
     * The entry of that index has ended.
     */
    void onEndFile(int index);

    /**
     * data is the piece just extracted when WriteToProgressEvent is set, else null; percent is
     * the share of the archive read, or -1 when its length is unknown.
     */
    void onProgress(byte[] data, long bytesWritten, int percent);
}
