/*
 * Hands out bytes from one shared SecureRandom and tells whether the eight bytes at an offset
 * equal one of the listed DES weak or semi-weak keys, ignoring the low parity bit of each byte.
 */
package ZentaVan;

import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * Random bytes and the DES weak-key checks.
 */
final class CryptoUtil {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] WEAK = {"0101010101010101", "FEFEFEFEFEFEFEFE", "E0E0E0E0F1F1F1F1",
        "1F1F1F1F0E0E0E0E"};
    private static final String[] SEMI_WEAK = {"01FE01FE01FE01FE", "FE01FE01FE01FE01", "1FE01FE00EF10EF1",
        "E01FE01FF10EF10E", "01E001E001F101F1", "E001E001F101F101", "1FFE1FFE0EFE0EFE", "FE1FFE1FFE0EFE0E",
        "011F011F010E010E", "1F011F010E010E01", "E0FEE0FEF1FEF1FE", "FEE0FEE0FEF1FEF1"};

    private CryptoUtil() {
    }

    /**
     * A count of zero gives an empty array.
     */
    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static boolean isWeakKey(byte[] key, int offset) {
        return matches(WEAK, key, offset);
    }

    public static boolean isSemiWeakKey(byte[] key, int offset) {
        return matches(SEMI_WEAK, key, offset);
    }

    /** Compares the 8 key bytes with each listed key, ignoring the parity bits. */
    private static boolean matches(String[] keys, byte[] key, int offset) {
        // A null key, or fewer than 8 bytes from the offset on, counts as no match rather than an
        // error.
        if (key == null || key.length < offset + 8) {
            return false;
        }
        for (String hex : keys) {
            byte[] listed = HexFormat.of().parseHex(hex);
            int i = 0;
            // Masking with 0xFE ignores bit 0: key byte 0x00 against listed 0x01 gives 0x01 & 0xFE
            // = 0, so the two match.
            while (i < 8 && ((listed[i] ^ key[offset + i]) & 0xFE) == 0) {
                i++;
            }
            // The loop reaches 8 only when all eight bytes agreed.
            if (i == 8) {
                return true;
            }
        }
        return false;
    }
}
