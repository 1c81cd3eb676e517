package ZentaVan;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads header information from the wire.
 * Only the start offset and the <code>flags</code> byte are kept.
 */
public class HeaderReader
{
    /**
     * The offset in the input where the Header starts.
     */
    private int offset = 0;

    /** The flags from the header. */
    private byte flags = 0;

    /**
     * Returns the flags read from the header.
     * @return The header flags.
     */
    public byte getFlags()
    {
        return flags;
    }

    /**
     * Read the header in from the given Descriptor.
     * @param input The Descriptor containing the encoded Header.
     * @return Always 0.
     */
    public int readFrom(InputDescriptor input) throws IOException {
        // The position is recorded before the read, so offset points at the flags byte.
        offset = input.getPosition();
        // read() returns -1 at end of input, where no flags byte is left to read.
        int b = input.read();
        if (b < 0) {
            throw new EOFException();
        }
        flags = (byte) b;

        return 0;
    }
}
