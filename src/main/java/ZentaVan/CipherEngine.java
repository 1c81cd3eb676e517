package ZentaVan;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher engine: encrypts strings in CBC mode with the JDK's cipher of the configured algorithm.
 * The key is the key password, or with DeriveKey its digest cut to the key size; an empty IV
 * means a zero IV. The file, stream, compression and event settings are kept as configured.
 */
class CipherEngine extends ComponentSettings {
    private final CipherListener events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;
    /**
     * Empty means encrypt uses a zero IV of the cipher's block size, e.g. 8 bytes for 3DES.
     */
    private byte[] iv = EmptyBytes.EMPTY;

    /** The defaults are the wrapper's: 3DES, hex output with padding, a SHA256-derived key. */
    CipherEngine(CipherListener events, Object owner) {
        this.events = events;
        this.owner = owner;
        // Every setting must be put here once, because setting() and store() reject names that
        // were never put.
        setOverwrite(false);
        setUseHex(true);
        setAlgorithm("3DES");
        setUsePadding(true);
        setUseBase64(false);
        setUseCompression(false);
        setInputFile("");
        setKeyPassword("");
        setOutputFile("");
        setDeriveKey(true);
        setHashAlgorithm("SHA256");
        setStreamMode(false);
        setRaiseEvents(false);
    }

    public void setOverwrite(boolean value) {
        put("Overwrite", value);
    }

    public void setUseHex(boolean value) {
        put("UseHex", value);
    }

    public void setAlgorithm(String value) {
        put("Algorithm", value);
    }

    public void setUsePadding(boolean value) {
        put("UsePadding", value);
    }

    public void setUseBase64(boolean value) {
        put("UseBase64", value);
    }

    public void setUseCompression(boolean value) {
        put("UseCompression", value);
    }

    public void setInputFile(String value) {
        put("InputFile", value);
    }

    public void setIv(byte[] value) {
        // Cloned so later changes to the caller's array do not alter the IV.
        iv = value == null ? EmptyBytes.EMPTY : value.clone();
    }

    public void setKeyPassword(String value) {
        put("KeyPassword", value);
    }

    public void setOutputFile(String value) {
        put("OutputFile", value);
    }

    public void setDeriveKey(boolean value) {
        put("DeriveKey", value);
    }

    public void setHashAlgorithm(String value) {
        put("HashAlgorithm", value);
    }

    public void setStreamMode(boolean value) {
        put("StreamMode", value);
    }

    public void setRaiseEvents(boolean value) {
        put("RaiseEvents", value);
    }

    /** The UTF-8 bytes of the text, encrypted and given as hex, Base64 or one character per byte. */
    public String encrypt(String text) {
        // "3DES" in any case maps to the JCA name DESede; other names pass through unchanged.
        String algorithm = setting("Algorithm").equalsIgnoreCase("3DES") ? "DESede" : setting("Algorithm");
        try {
            byte[] key = setting("KeyPassword").getBytes(StandardCharsets.UTF_8);
            if (flag("DeriveKey")) {
                // Inserts the hyphen that JCA digest names need: SHA256 becomes SHA-256 and SHA1
                // becomes SHA-1, while MD5 is left alone.
                String hash = setting("HashAlgorithm").toUpperCase().replaceFirst("^SHA(?=\\d)", "SHA-");
                key = MessageDigest.getInstance(hash).digest(key);
                // E.g. DESede keeps the first 24 bytes of a 32-byte SHA-256 digest; other
                // algorithms keep the whole digest.
                key = Arrays.copyOf(key, algorithm.equals("DESede") ? 24 : algorithm.equals("DES") ? 8 : key.length);
            }
            // Without padding, the input must be a whole number of blocks or doFinal throws, and
            // the catch below wraps the error.
            Cipher cipher = Cipher.getInstance(algorithm + "/CBC/" + (flag("UsePadding") ? "PKCS5Padding" : "NoPadding"));
            byte[] ivBytes = iv.length == 0 ? new byte[cipher.getBlockSize()] : iv;
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(ivBytes));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            if (flag("UseHex")) {
                return HexFormat.of().formatHex(out);
            }
            // Hex takes priority over Base64. ISO-8859-1 maps each byte to one char from 0 to 255,
            // so no byte is lost.
            return flag("UseBase64") ? Base64.getEncoder().encodeToString(out) : new String(out, StandardCharsets.ISO_8859_1);
        } catch (GeneralSecurityException e) {
            throw new ArchiveException(e);
        }
    }

    private boolean flag(String name) {
        // Any text other than "true", in any case, reads as false.
        return Boolean.parseBoolean(setting(name));
    }
}
