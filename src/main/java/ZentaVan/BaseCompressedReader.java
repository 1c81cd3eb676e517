package ZentaVan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Base of the archive reader components: the archive source (a file or a stream), the state of an
 * extraction, the settings read and set through config, and the writing of an entry to its output
 * file or, with WriteToProgressEvent, to the progress event only.
 * States: 0 more data ready, 1 idle, 2 busy, 3 extracting an entry.
 */
public abstract class BaseCompressedReader {
    /** Empty default for byte-array settings. */
    protected static final byte[] DEFAULT_BUFFER = new byte[0];

    protected final Object owner;
    protected StreamSource streamSource = null;
    /**
     * The state starts at 1, idle. isBusy treats 2 and 3 as busy, so setArchiveFile is refused
     * only while one of those lasts.
     */
    protected int state = 1;
    protected boolean aborted = false;
    protected InputStream sourceStream = null;
    protected String archiveFile = "";
    protected String separator = File.separator;
    protected long bytesWritten = 0L;
    protected long totalBytes = -1L;
    protected int bufferSize = 65536;
    protected boolean writeToProgressEvent = false;
    private OutputStream output = null;
    /**
     * Percent of the archive read so far, for the next progress event; -1 while the total size is
     * unknown.
     */
    private int percent = -1;

    protected BaseCompressedReader(Object owner) {
        this.owner = owner;
    }

    /** "Name" reads a setting, "Name=value" sets it and gives "". */
    public String config(String setting) {
        return getOption(new PropertyValue(setting));
    }

    protected String getOption(PropertyValue property) throws ArchiveException {
        // BufferSize is the only setting; any other name raises error 124 before the value is
        // looked at.
        if (!property.matches("BufferSize")) {
            throwError(124, "Unknown configuration setting: " + property.getName());
        }
        if (property.isRead()) {
            return this.bufferSize + "";
        }
        // Takes effect at the next writeEntry, which sizes its read buffer from it.
        this.bufferSize = property.getInt();
        return "";
    }

    public void setArchiveFile(String archiveFile) throws ArchiveException {
        if (isBusy()) {
            throwError(125, "Component is busy.");
        }
        // Null is kept as "" so later code never sees a null archive name.
        this.archiveFile = (archiveFile == null) ? "" : archiveFile;
    }

    public void setInputStream(InputStream stream) {
        this.sourceStream = stream;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public void setWriteToProgressEvent(boolean value) {
        this.writeToProgressEvent = value;
    }

    /** Stops the running extraction after the current piece of data. */
    public void abort() {
        this.aborted = true;
    }

    protected void throwError(int code, String message) {
        throw new ArchiveException(code, message);
    }

    protected boolean isBusy() {
        return state >= 2;
    }

    protected abstract void closeArchive();

    public abstract void write(byte[] buffer, int size, int count);

    /** Both separators become the platform's; null becomes "". */
    protected String normalizePath(String path) {
        // Backslashes go to '/' first, so the second replace turns both kinds into
        // File.separatorChar.
        return (path == null) ? "" : path.replace('\\', '/').replace('/', File.separatorChar);
    }

    /** The directory part of a path, up to and with its last separator; "" for a bare name. */
    protected String directoryPart(String path) {
        return path.substring(0, lastSeparator(path) + 1);
    }

    /** The part of a path after its last separator. */
    protected String baseName(String path) {
        return path.substring(lastSeparator(path) + 1);
    }

    protected void validatePath(String path) {
        try {
            Paths.get(path);
        } catch (InvalidPathException e) {
            throwError(121, "Invalid path: " + path);
        }
    }

    /**
     * Either separator counts. When there is none, the -1 makes directoryPart give "" and baseName
     * the whole path. For "a/b\c.txt" they give "a/b\" and "c.txt".
     */
    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** Raises the begin event of an entry; the listener may skip it. */
    protected void checkEntry(int index, boolean[] skip) {
        if (streamSource != null) {
            streamSource.onBeginFile(index, skip);
        }
    }

    protected void notifyEntry(int index) {
        if (streamSource != null) {
            streamSource.onEndFile(index);
        }
    }

    /** Ends a written entry with its result (0 for success): the last progress event says 100 percent. */
    protected void finishEntry(int code) {
        if (code == 0 && streamSource != null) {
            streamSource.onProgress(null, bytesWritten, 100);
        }
    }

    protected void handleException(Exception e) {
        // An ArchiveException passes unchanged so its code is kept; any other exception is
        // wrapped.
        throw (e instanceof ArchiveException) ? (ArchiveException) e : new ArchiveException(e);
    }

    /**
     * Writes the data of in to fileName (appended when append is set), or only to the progress
     * event with WriteToProgressEvent. Returns false when there is nowhere to write (no name); the
     * data is then left unread. The file gets the modified time; attributes and extra are not used
     * by this reader.
     */
    protected boolean writeEntry(String fileName, String entryName, BZip2InputStream in, long modified,
                                 int attributes, boolean append, Object extra) throws IOException {
        // With WriteToProgressEvent no file is opened, output stays null, and the data reaches
        // only the progress event.
        if (!writeToProgressEvent) {
            if (fileName.length() == 0) {
                return false;
            }
            File file = new File(fileName);
            // A bare file name has no parent; otherwise any missing directories are made before
            // the file is opened.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(file, append);
        }
        try {
            byte[] buffer = new byte[bufferSize];
            int n;
            // Abort is checked before each read, so a piece already read is still written. A read
            // of 0 or less ends the entry.
            while (!aborted && (n = in.read(buffer, 0, buffer.length)) > 0) {
                // Position over total: 500 of 2000 bytes gives 25. Multiplying before dividing
                // keeps the integer division from rounding every value below the total to 0.
                percent = (totalBytes > 0) ? (int) (in.getPosition() * 100 / totalBytes) : -1;
                write(buffer, buffer.length, n);
            }
        } finally {
            // Runs when reading or writing fails too, so the file is still closed. The time is set
            // after closing, so no later write on the stream changes it.
            if (output != null) {
                output.close();
                output = null;
                new File(fileName).setLastModified(modified);
            }
        }
        return true;
    }

    /** Writes count bytes of data to the open output; position is the entry's bytes before them. */
    protected void writeBytes(byte[] data, int count, String source, long position) {
        try {
            if (output != null) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            throwError(122, "Cannot write the data of " + source + ": " + StringUtils.getMessage(e));
        }
        // Position plus count, not a running sum: 65536 before and 100 now give 65636.
        bytesWritten = position + count;
        if (streamSource != null) {
            // Only the count valid bytes are copied, and only when the data goes to the event;
            // otherwise the event carries null.
            streamSource.onProgress(writeToProgressEvent ? Arrays.copyOf(data, count) : null, bytesWritten, percent);
        }
    }
}
