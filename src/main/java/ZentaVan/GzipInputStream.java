package ZentaVan;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Decompresses the body of a gzip member: deflate data and the CRC-32/size trailer. The header is
 * read by GzipHeader before the body reaches this stream.
 */
class GzipInputStream extends DeflateInputStream {
    private final CRC32 crc = new CRC32();
    private long size = 0;

    GzipInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected void update(byte[] b, int off, int len) {
        // Every byte passed here counts toward the CRC and the length that the trailer is checked
        // against.
        crc.update(b, off, len);
        size += len;
    }

    @Override
    protected int trailerSize() {
        return 8;
    }

    @Override
    protected boolean trailerMatches(byte[] trailer) {
        long value = 0;
        // The trailer is little-endian, so it is read from the last byte back: bytes 0-3 are the
        // CRC-32 and bytes 4-7 the length modulo 2^32.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (trailer[i] & 0xFF);
        }
        return (value & 0xFFFFFFFFL) == crc.getValue() && (value >>> 32) == (size & 0xFFFFFFFFL);
    }
}
