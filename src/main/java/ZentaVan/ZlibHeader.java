/*
 * Checks the start of a zlib stream and gives the header size: -1 while fewer than two bytes are
 * given, otherwise 2 if the header is accepted, or a ZipException.
 */
package ZentaVan;

import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Parses the two-byte zlib header (RFC 1950).
 */
class ZlibHeader extends DeflateHeader {
    @Override
    protected int headerSize(byte[] h) throws IOException {
        if (h.length < 2) {
            return -1;
        }
        int cmf = h[0] & 0xFF;
        int flg = h[1] & 0xFF;
        // For the 0x78, 0x9C header ZlibOutputStream writes, 0x78 & 0x0F is 8 and 0x78 * 256 +
        // 0x9C = 30876 = 31 * 996, so it passes.
        if ((cmf & 0x0F) != 8 || (cmf * 256 + flg) % 31 != 0) {
            throw new ZipException("Not in ZLIB format.");
        }
        if ((flg & 0x20) != 0) {
            throw new ZipException("Preset dictionaries are not supported.");
        }
        return 2;
    }
}
