/*
 * Checks the DES classes against the JDK's Cipher. Each mode and padding case must produce the
 * JDK's ciphertext and decrypt back. Weak and short keys must be refused. The hex-output wrappers
 * must produce data the JDK can decrypt. EmptyBytes.desAllowed is a static switch that the tests
 * set and reset.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CipherTest {
    static byte[] jdk(String transformation, int direction, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // The key algorithm is the first part of the transformation, DES or DESede; when iv is
        // null, as for ECB, no IV spec is passed.
        cipher.init(direction, new SecretKeySpec(key, transformation.split("/")[0]), iv == null ? null : new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    @Test
    void desTransformsMatchTheJdkInBothDirections() throws Exception {
        // DES use is permitted through this static flag; the weak-key test turns it off and then
        // back on.
        EmptyBytes.desAllowed = true;
        DesCipherSpec des = new DesCipherSpec();
        byte[] key = des.getKey();
        byte[] iv = des.getIv();
        byte[] data = "twenty-four bytes of txt".getBytes(StandardCharsets.US_ASCII);
        // Each case reads cipher mode, padding mode and the matching JDK transformation: modes 1
        // to 4 are CBC, ECB, OFB and CFB, and padding 1 is none while 2 is PKCS5.
        String[] cases = {"1 1 DES/CBC/NoPadding", "1 2 DES/CBC/PKCS5Padding", "2 2 DES/ECB/PKCS5Padding",
            "3 1 DES/OFB/NoPadding", "4 1 DES/CFB/NoPadding"};
        for (String c : cases) {
            String[] p = c.split(" ");
            des.cipherMode = Integer.parseInt(p[0]);
            des.paddingMode = Integer.parseInt(p[1]);
            // The 24-byte text is three whole DES blocks for CBC and ECB; OFB and CFB get 21 bytes
            // to show they need no block alignment.
            byte[] in = des.cipherMode > 2 ? Arrays.copyOf(data, 21) : data;
            byte[] enc = des.createEncryptor(key, iv).transformFinalBlock(in, 0, in.length);
            assertArrayEquals(jdk(p[2], Cipher.ENCRYPT_MODE, key, des.cipherMode == 2 ? null : iv, in), enc, c);
            assertArrayEquals(in, des.createDecryptor(key, iv).transformFinalBlock(enc, 0, enc.length), c);
        }
        des.cipherMode = 1;
        // After the loop the padding mode is still 1, so CBC without padding must refuse 5 bytes,
        // which are not a whole 8-byte block.
        assertThrows(CryptoException.class, () -> des.createEncryptor(key, iv).transformFinalBlock(data, 0, 5));
    }

    @Test
    void desRejectsWeakKeysAndWaitsForPermission() throws Exception {
        DesCipherSpec des = new DesCipherSpec();
        // setKey must refuse each listed key; the key accepted below shows that an ordinary key
        // passes.
        for (String weak : new String[] {"0000000000000000", "FEFEFEFEFEFEFEFE", "01FE01FE01FE01FE", "E0FEE0FEF1FEF1FE"}) {
            assertThrows(CryptoException.class, () -> des.setKey(HexFormat.of().parseHex(weak)), weak);
        }
        des.setKey(HexFormat.of().parseHex("133457799BBCDFF1"));
        // A 7-byte key is the wrong length for DES and must be refused.
        assertThrows(CryptoException.class, () -> des.setKey(new byte[7]));
        EmptyBytes.desAllowed = false;
        // With the flag off, creating an encryptor must fail; the flag is switched back on for the
        // other tests.
        assertThrows(CryptoException.class, () -> des.createEncryptor(des.getKey(), des.getIv()));
        EmptyBytes.desAllowed = true;
    }

    @Test
    void wrappersEncryptToHexThatTheJdkDecrypts() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(new byte[0]);
        // The JDK decrypts the wrapper's hex output with the first 24 bytes of the digest as key
        // and an 8-byte IV of zeros; the single-key wrapper below uses the first 8 bytes.
        byte[] triple = HexFormat.of().parseHex(new TripleDesCipher().encrypt("3DES text ü"));
        assertEquals("3DES text ü", new String(jdk("DESede/CBC/PKCS5Padding", Cipher.DECRYPT_MODE,
            Arrays.copyOf(digest, 24), new byte[8], triple), StandardCharsets.UTF_8));
        byte[] single = HexFormat.of().parseHex(new SingleKeyCipher().encrypt("one key"));
        assertEquals("one key", new String(jdk("DES/CBC/PKCS5Padding", Cipher.DECRYPT_MODE,
            Arrays.copyOf(digest, 8), new byte[8], single), StandardCharsets.UTF_8));
    }
}
