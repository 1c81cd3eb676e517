package ZentaVan;

/**
 * A symmetric algorithm: its legal sizes, mode and padding, its key and IV, and the transforms it
 * builds. Modes and paddings use the .NET numbering: CBC 1, ECB 2, OFB 3, CFB 4; padding None 1,
 * PKCS7 2.
 */
public abstract class SymmetricAlgorithm {
    public static final int CBC = 1;
    public static final int ECB = 2;
    public static final int OFB = 3;
    public static final int CFB = 4;
    public static final int PADDING_NONE = 1;
    public static final int PADDING_PKCS7 = 2;

    protected KeySizeRange[] keySizes = new KeySizeRange[0];
    protected KeySizeRange[] blockSizes = new KeySizeRange[0];
    protected int ivBits;
    protected int blockBits;
    protected int keyBits;
    protected int cipherMode = CBC;
    protected int paddingMode = PADDING_PKCS7;
    private byte[] key;
    private byte[] iv;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIv() throws CryptoException;

    public void setKey(byte[] key) throws CryptoException {
        boolean legal = false;
        for (KeySizeRange range : keySizes) {
            // A key is legal when any range allows its length in bits; for example, 16 bytes is
            // 128 bits. A null key, or an empty keySizes, is always refused.
            legal |= key != null && range.allows(key.length * 8);
        }
        if (!legal) {
            throw new CryptoException("Invalid key size.");
        }
        // Cloned so that later changes to the caller's array do not alter the key; getKey clones
        // again for the same reason.
        this.key = key.clone();
        // keyBits always matches the key set last.
        this.keyBits = key.length * 8;
    }

    public void setIv(byte[] iv) throws CryptoException {
        // The IV must be exactly ivBits long; for example, 16 bytes when ivBits is 128.
        if (iv == null || iv.length * 8 != ivBits) {
            throw new CryptoException("Invalid IV size.");
        }
        this.iv = iv.clone();
    }

    /** The key, generated on first use when none was set. */
    public byte[] getKey() throws CryptoException {
        // getKey and getIv clone whatever generateKey or generateIv stored, so a generator must
        // leave a non-null value.
        if (key == null) {
            generateKey();
        }
        return key.clone();
    }

    /** The IV, generated on first use when none was set. */
    public byte[] getIv() throws CryptoException {
        if (iv == null) {
            generateIv();
        }
        return iv.clone();
    }
}
