package ZentaVan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Adler32;

/**
 * Writes zlib data (RFC 1950): the two-byte header, the deflate data and the Adler-32 trailer.
 */
class ZlibOutputStream extends DeflateOutputStream {
    private final Adler32 adler = new Adler32();

    ZlibOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    protected void writeHeader() throws IOException {
        // Deflate with a 32 KiB window; the level field says "default".
        out.write(new byte[] {0x78, (byte) 0x9C});
    }

    @Override
    protected void update(byte[] b, int off, int len) {
        adler.update(b, off, len);
    }

    @Override
    protected void writeTrailer() throws IOException {
        // Adler-32 fits in 32 bits, so the int cast keeps every bit of the value.
        out.write(ByteUtils.intBytes((int) adler.getValue()));
    }
}
