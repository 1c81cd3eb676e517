package ZentaVan;

import java.nio.ByteBuffer;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES block functions over an 8-byte block, in place. The JDK's DES runs the rounds, so the
 * schedule keeps the 8 key bytes in its first two words.
 */
final class BlockOps {
    private BlockOps() {
    }

    /**
     * Needs 8 bytes from offset. They are packed big-endian into schedule[0] and schedule[1]; the
     * rest of schedule is untouched.
     */
    static void expandKey(byte[] key, int offset, int[] schedule) {
        ByteBuffer bytes = ByteBuffer.wrap(key, offset, 8);
        schedule[0] = bytes.getInt();
        schedule[1] = bytes.getInt();
    }

    static void encryptBlock(byte[] block, int[] schedule) throws Exception {
        run(Cipher.ENCRYPT_MODE, block, schedule);
    }

    static void decryptBlock(byte[] block, int[] schedule) throws Exception {
        run(Cipher.DECRYPT_MODE, block, schedule);
    }

    private static void run(int direction, byte[] block, int[] schedule) throws Exception {
        // Rebuilds the 8 key bytes from the two words, the reverse of expandKey.
        byte[] key = ByteBuffer.allocate(8).putInt(schedule[0]).putInt(schedule[1]).array();
        // ECB with no padding handles exactly one 8-byte block. A new cipher is created on every
        // call.
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(direction, new SecretKeySpec(key, "DES"));
        // The output is copied back over the input to keep the in-place contract.
        System.arraycopy(des.doFinal(block, 0, 8), 0, block, 0, 8);
    }
}
