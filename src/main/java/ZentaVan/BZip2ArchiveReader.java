/*
 * Decompresses one bzip2 source, either a caller-supplied InputStream or a named archive file, and
 * writes it out as a single named entry on each extract call. openStream lazily wraps the source
 * in a BZip2InputStream and resets entryCount. openArchive opens that stream, and extract runs
 * openArchive and then extractEntries. extractEntries builds the output name with buildEntryName,
 * lets checkEntry choose whether to skip, then writes or drains the data. The fields state,
 * opened, prefix and entryCount are shared across these calls. extractEntries always restores
 * prefix, sets state to 1 and clears opened in its finally block, so the next call reopens.
 */
package ZentaVan;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class BZip2ArchiveReader extends BaseCompressedReader implements ArchiveCallback {

    private int entryCount = 0;
    private int blockSize = 9;
    private boolean opened = false;
    private boolean mergeExtractedData = false;
    private String prefix = "";
    private String suffix = "";
    private InputStream inputStream = null;
    private BZip2InputStream archiveStream = null;
    private byte[] defaultBuffer = BZip2ArchiveReader.DEFAULT_BUFFER;

    public BZip2ArchiveReader(final Object sourceObject, final Object owner) {
        super(owner);
        // Any other kind of source object is ignored, leaving streamSource as the base class set
        // it.
        if (sourceObject instanceof StreamSource) {
            this.streamSource = (StreamSource)sourceObject;
        }
    }

    @Override
    protected String getOption(final PropertyValue property) throws ArchiveException {
        if (property.matches("writetoprogressevent")) {
            if (property.isRead()) {
                return this.writeToProgressEvent + "";
            }
            this.setWriteToProgressEvent(property.getBoolean());
            return "";
        }
        else if (property.matches("BlockSize")) {
            if (property.isRead()) {
                return this.blockSize + "";
            }
            this.blockSize = property.getInt();
            return "";
        }
        else {
            if (!property.matches("MergeExtractedData")) {
                return super.getOption(property);
            }
            if (property.isRead()) {
                return this.mergeExtractedData + "";
            }
            this.mergeExtractedData = property.getBoolean();
            return "";
        }
    }

    public void setPrefix(final String prefix) throws ArchiveException {
        // Prefix changes are refused only while state is 2; setSuffix has no such guard.
        if (this.state == 2) {
            this.throwError(125, "Component is busy.");
        }
        this.prefix = this.normalizePath(prefix);
    }

    @Override
    public void setArchiveFile(final String archiveFile) throws ArchiveException {
        super.setArchiveFile(archiveFile);
        // Closing drops the stream built for the old file, so the next openStream wraps the new
        // one.
        this.closeArchive();
    }

    @Override
    public void setInputStream(final InputStream stream) {
        // In openStream a non-null sourceStream wins over archiveFile, so setting a stream
        // overrides any file name.
        this.sourceStream = stream;
        this.closeArchive();
    }

    public void setSuffix(final String suffix) throws ArchiveException {
        this.suffix = this.normalizePath(suffix);
        // The trailing-separator test runs on the argument as passed, not on the normalized value;
        // for example, "out" becomes "out" plus the separator.
        if (!suffix.equals("") && !this.endsWithSeparator(suffix)) {
            this.suffix += this.separator;
        }
    }

    public void extract() throws ArchiveException {
        if (this.isBusy()) {
            this.throwError(125, "Component is busy.");
        }
        this.aborted = false;
        this.openArchive();
        this.extractEntries();
        // isReady may rebuild the stream if extractEntries discarded it after a failure; when not
        // ready, the state returns to 1 and the stream is closed.
        if (this.isReady()) {
            this.state = 0;
        }
        else {
            this.state = 1;
            if (this.archiveStream != null) {
                this.archiveStream.close();
            }
        }
    }

    @Override
    protected void closeArchive() {
        // The field is cleared in finally even when close fails, so a failed close still leaves
        // the next openStream free to build a fresh stream.
        if (this.archiveStream != null) {
            try {
                this.archiveStream.close();
            }
            catch (Exception ex) {
                throw new ArchiveException(ex);
            }
            finally {
                this.archiveStream = null;
            }
        }
    }

    /**
     * Calling this has a side effect: it creates the stream through openStream when none exists,
     * which also resets entryCount to 0.
     */
    public boolean isReady() {
        // Failures while opening or reading are ignored here; the result is simply false when no
        // stream exists or the stream was closed after the last extract.
        try {
            this.openStream();
            return (this.archiveStream != null) ? this.archiveStream.isReady() : false;
        }
        catch (ArchiveException ex) {
            return false;
        }
    }

    public void openArchive() throws ArchiveException {
        if (this.isBusy()) {
            this.throwError(125, "Component is busy.");
        }
        // Either a stream or a non-empty file name is required before anything is built.
        if (this.sourceStream == null && this.archiveFile.equals("")) {
            this.throwError(119, "A valid archive filename must be specified.");
        }
        // The opened flag stops a second open() on the same stream; extractEntries clears it when
        // it finishes.
        if (!this.opened) {
            try {
                this.openStream();
                if (this.isReady()) {
                    this.archiveStream.open();
                }
                this.opened = true;
            }
            catch (ArchiveException e) {
                // The wrapper is closed only when it was built over a file this class opened; when
                // it wraps the caller's sourceStream it is just dropped.
                if (this.archiveStream != null) {
                    if (this.sourceStream == null) {
                        this.archiveStream.close();
                    }
                    this.archiveStream = null;
                }
                throw e;
            }
        }
    }

    @Override
    public void write(final byte[] buffer, final int size, final int count) {
        // Only count bytes are forwarded, together with the archive file name and the running
        // bytesWritten total.
        this.writeBytes(buffer, count, this.archiveFile, this.bytesWritten);
    }

    private void extractEntries() {
        long modified = 0L;
        if (this.sourceStream == null && this.archiveFile.equals("")) {
            this.throwError(119, "A valid archive stream or filename must be specified.");
        }
        // The prefix is temporarily swapped for the built entry name so checkEntry sees, and may
        // change, the output name; the original is restored in finally.
        final String tempPrefix = this.prefix;
        String fileLoc = this.buildEntryName();
        this.prefix = fileLoc;
        try {
            this.bytesWritten = 0L;
            this.openStream();
            this.totalBytes = this.archiveStream.getLength();
            if (this.isReady()) {
                this.archiveStream.setChecked(false);
            }
            this.state = 3;
            // A one-element array lets checkEntry report a skip back by reference.
            final boolean[] skip = { false };
            final String oldPrefix = this.prefix;
            this.checkEntry(this.entryCount, skip);
            // If checkEntry changed the prefix, the name is rebuilt from that new prefix.
            if (!this.prefix.equalsIgnoreCase(oldPrefix)) {
                fileLoc = this.buildEntryName();
            }
            final boolean skipped = skip[0];
            if (skipped) {
                // A skipped entry is still read to the end so the stream is fully consumed.
                this.drain();
            }
            else {
                modified = new Date().getTime();
                // The append flag is true only for the second and later entries when merging; if
                // writeEntry returns false, the remaining data is drained.
                if (!this.writeEntry(fileLoc, fileLoc, this.archiveStream, modified, 0, (this.entryCount != 0) && this.mergeExtractedData, null)) {
                    this.drain();
                }
            }
            if (!this.aborted && !skipped) {
                this.notifyEntry(this.entryCount);
                this.finishEntry(0);
            }
            // The counter advances even for skipped or aborted entries, so the next unmerged name
            // carries a number.
            ++this.entryCount;
        }
        catch (Exception e) {
            // Close errors are swallowed so that handleException receives the original failure.
            try {
                if (this.archiveStream != null) {
                    this.archiveStream.close();
                }
                this.archiveStream = null;
            }
            catch (Exception ex) {}
            this.handleException(e);
        }
        finally {
            this.prefix = tempPrefix;
            this.state = 1;
            this.opened = false;
        }
    }

    private boolean endsWithSeparator(final String path) {
        if (path.length() == 0) {
            return false;
        }
        final char lastChar = path.charAt(path.length() - 1);
        return lastChar == '/' || lastChar == '\\';
    }

    private void drain() {
        if (this.archiveStream != null) {
            // Reads byte by byte until end of stream and discards the data.
            while (this.archiveStream.read() != -1) {}
        }
    }

    private void openStream() {
        // Builds a stream only when none exists, and leaves it null when there is neither a stream
        // nor a file name.
        if (this.archiveStream == null) {
            try {
                if (this.sourceStream != null) {
                    this.archiveStream = new BZip2InputStream(this.sourceStream);
                    this.archiveStream.setBufferSize(this.bufferSize);
                }
                else if (this.archiveFile.length() > 0) {
                    this.archiveStream = new BZip2InputStream(new FileInputStream(this.archiveFile), new File(this.archiveFile).length());
                }
            }
            catch (IOException ex) {
                try {
                    if (this.archiveStream != null) {
                        this.archiveStream.close();
                    }
                }
                catch (Exception ex2) {}
                // A partly built stream is closed before the IOException is rethrown as
                // ArchiveException.
                throw new ArchiveException(ex);
            }
            // These resets happen whenever the stream field was null on entry, even if no stream
            // could be built.
            this.entryCount = 0;
            this.opened = false;
        }
    }

    private String buildEntryName() {
        String dest = "";
        // Example: suffix "out/", empty prefix, archive "logs.BZ2" gives "out/logs" at entryCount
        // 0, and "out/2_logs" at entryCount 2 without merging.
        if (this.suffix.length() == 0 && this.prefix.length() == 0) {
            return dest;
        }
        String entryName = "";
        if (this.suffix.length() > 0) {
            this.validatePath(this.suffix);
            entryName = this.suffix;
        }
        final String prefixDirectory = this.directoryPart(this.prefix);
        // With only a prefix, the prefix itself is the whole name.
        if (this.suffix.length() == 0 && this.prefix.length() > 0) {
            dest = entryName + this.prefix;
        }
        else {
            // A prefix without a directory part supplies the file name and suppresses numbering.
            final boolean usePrefix = prefixDirectory.length() == 0 && this.prefix.length() > 0;
            String fileName = this.baseName(usePrefix ? this.prefix : this.archiveFile);
            if (fileName.toLowerCase().endsWith(".bz2")) {
                fileName = fileName.substring(0, fileName.length() - 4);
            }
            if ((this.entryCount > 0) && !usePrefix && !this.mergeExtractedData) {
                entryName = entryName + "" + this.entryCount + "_";
            }
            dest = entryName + fileName;
        }
        // The "noname" fallback covers a computed name that ends up empty.
        if (dest.length() == 0) {
            dest = "noname";
        }
        return dest;
    }
}
