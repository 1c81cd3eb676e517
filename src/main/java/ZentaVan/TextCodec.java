package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Converts between text and its UTF-8 bytes, and decodes percent-encoded (%XX) bytes.
 */
final class TextCodec {
    private TextCodec() {
    }

    static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String fromBytes(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Each %XX becomes the byte XX; other bytes stay. A bad escape is an ArchiveException. */
    static byte[] decode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (int i = 0; i < data.length; i++) {
            if (data[i] != '%') {
                out.write(data[i]);
                continue;
            }
            // An escape needs two more bytes; a % in either of the last two places sets hi to -1
            // and so fails.
            int hi = i + 2 < data.length ? Character.digit(data[i + 1], 16) : -1;
            // lo is read only once hi is a hex digit, so the one test below covers both digits.
            int lo = hi < 0 ? -1 : Character.digit(data[i + 2], 16);
            if (lo < 0) {
                throw new ArchiveException("Invalid escape sequence at offset " + i + ".");
            }
            // For example, %2F gives 2 * 16 + 15 = 47.
            out.write(hi * 16 + lo);
            // Skips the two hex digits; the loop adds one more.
            i += 2;
        }
        return out.toByteArray();
    }
}
