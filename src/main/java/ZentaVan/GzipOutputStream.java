package ZentaVan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Writes one gzip member (RFC 1952): a plain header, the deflate data and the CRC-32/size trailer.
 */
class GzipOutputStream extends DeflateOutputStream {
    private final CRC32 crc = new CRC32();
    private long size = 0;

    GzipOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    protected void writeHeader() throws IOException {
        // Magic, deflate method, no flags, no time, no extra flags, unknown OS.
        out.write(new byte[] {0x1F, (byte) 0x8B, 8, 0, 0, 0, 0, 0, 0, (byte) 0xFF});
    }

    @Override
    protected void update(byte[] b, int off, int len) {
        crc.update(b, off, len);
        size += len;
    }

    @Override
    protected void writeTrailer() throws IOException {
        // The CRC goes in the low four bytes and the length in the high four; the shift drops
        // length bits above 32.
        long value = crc.getValue() | (size << 32);
        // Written low byte first, e.g. CRC 0x12345678 over 5 bytes gives 78 56 34 12 05 00 00 00.
        for (int i = 0; i < 8; i++, value >>>= 8) {
            out.write((int) value);
        }
    }
}
