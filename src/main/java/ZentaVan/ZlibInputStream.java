package ZentaVan;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Adler32;

/**
 * Decompresses zlib data (RFC 1950): header, deflate data and Adler-32 trailer. With nowrap the
 * data is raw deflate; with skipHeader the header was already read from the source.
 */
class ZlibInputStream extends DeflateInputStream {
    private final Adler32 adler = new Adler32();
    private final boolean nowrap;
    private boolean skipHeader = false;

    ZlibInputStream(InputStream in, boolean nowrap) throws IOException {
        super(in);
        this.nowrap = nowrap;
    }

    /**
     * readHeader reads this flag, so it only matters if set before the header is read.
     */
    public void setSkipHeader(boolean skipHeader) {
        this.skipHeader = skipHeader;
    }

    @Override
    protected void readHeader() throws IOException {
        // With nowrap there is no header at all; with skipHeader the source has already passed it.
        if (!nowrap && !skipHeader) {
            new ZlibHeader().read(in);
        }
    }

    @Override
    protected void update(byte[] b, int off, int len) {
        adler.update(b, off, len);
    }

    @Override
    protected int trailerSize() {
        // The zlib trailer is a 4-byte Adler-32; raw deflate has none.
        return nowrap ? 0 : 4;
    }

    @Override
    protected boolean trailerMatches(byte[] t) {
        // The big-endian trailer is assembled as a long, so a first byte of 0x80 or more stays
        // positive. For example, 80 00 00 01 gives 2147483649, comparable with getValue().
        long value = ((t[0] & 0xFFL) << 24) | ((t[1] & 0xFF) << 16) | ((t[2] & 0xFF) << 8) | (t[3] & 0xFF);
        return value == adler.getValue();
    }
}
