package ZentaVan;

import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Parses a gzip member header (RFC 1952), with its optional extra field, name, comment and CRC.
 */
class GzipHeader extends DeflateHeader {
    @Override
    protected int headerSize(byte[] h) throws IOException {
        // Returns -1 whenever the bytes given do not yet hold the whole header; 10 bytes is the
        // fixed part.
        if (h.length < 10) {
            return -1;
        }
        if ((h[0] & 0xFF) != 0x1F || (h[1] & 0xFF) != 0x8B || h[2] != 8) {
            throw new ZipException("Not in GZIP format.");
        }
        // Only low flag bits are tested, so the sign extension of the byte does not matter.
        int flags = h[3];
        int pos = 10;
        // The extra field is a two-byte little-endian length followed by that many bytes, e.g. 06
        // 00 skips 8 bytes in all.
        if ((flags & 4) != 0) {
            if (h.length < pos + 2) {
                return -1;
            }
            pos += 2 + ((h[pos] & 0xFF) | (h[pos + 1] & 0xFF) << 8);
        }
        // The name (8) and the comment (16) end with a zero byte.
        for (int bit = 8; bit <= 16; bit <<= 1) {
            if ((flags & bit) != 0) {
                do {
                    if (pos >= h.length) {
                        return -1;
                    }
                } while (h[pos++] != 0);
            }
        }
        // The header CRC is two bytes, skipped without being checked.
        if ((flags & 2) != 0) {
            pos += 2;
        }
        // An extra field or header CRC may run past the bytes given, and that too means the header
        // is incomplete.
        return pos <= h.length ? pos : -1;
    }
}
