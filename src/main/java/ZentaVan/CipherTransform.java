/*
 * Runs a subclass's block function over a whole input in one call, with ECB, CBC, OFB or CFB
 * chaining and optional PKCS7 padding. The subclass sets initialized, paddingEnabled and
 * decrypting, and processBlock transforms the shared buffer field in place. The transform fills
 * that field before each call and reads it afterwards. In OFB and CFB the block function only
 * encrypts the chain value to make a keystream that is XORed with the data, so a partial last
 * block is allowed.
 */
package ZentaVan;

import java.util.Arrays;

/**
 * A block-cipher transform: it runs the mode (CBC, ECB, OFB, CFB) and the padding around the
 * block function its subclass applies to buffer in processBlock.
 */
public abstract class CipherTransform {
    /**
     * Replaced by the transform before each processBlock call; its contents after the call are the
     * block result.
     */
    protected byte[] buffer;
    protected int mode;
    protected boolean initialized;
    protected boolean paddingEnabled;
    /** Set by the decrypting transforms; CBC and CFB chain the other way round when decrypting. */
    protected boolean decrypting;
    private final byte[] iv;
    private final int blockSize;
    private final int ivSize;
    private final int padding;
    private final int feedback;

    /** feedback is the OFB/CFB feedback size in bits; only whole blocks are fed back. */
    protected CipherTransform(byte[] iv, int blockSize, int ivSize, int mode, int padding, int feedback) {
        this.iv = iv == null ? EmptyBytes.EMPTY : iv.clone();
        this.blockSize = blockSize;
        this.ivSize = ivSize;
        this.mode = mode;
        this.padding = padding;
        this.feedback = feedback;
        this.buffer = new byte[blockSize];
    }

    /** Runs the block function over buffer, in place. */
    protected abstract void processBlock() throws Exception;

    /** Transforms the whole input: pads before encrypting and strips the padding after decrypting. */
    public byte[] transformFinalBlock(byte[] input, int offset, int count) throws CryptoException {
        boolean stream = mode == SymmetricAlgorithm.OFB || mode == SymmetricAlgorithm.CFB;
        boolean pkcs7 = paddingEnabled && padding == SymmetricAlgorithm.PADDING_PKCS7;
        if (!initialized) {
            throw new CryptoException("The transform has no key.");
        }
        // Because && binds tighter than ||, the IV length is checked only outside ECB. Stream
        // modes need feedback of one whole block, e.g. 128 bits for a 16-byte block.
        if (mode != SymmetricAlgorithm.ECB && iv.length != ivSize || stream && feedback != blockSize * 8
                || mode < SymmetricAlgorithm.CBC || mode > SymmetricAlgorithm.CFB
                || padding != SymmetricAlgorithm.PADDING_NONE && padding != SymmetricAlgorithm.PADDING_PKCS7) {
            throw new CryptoException("Unsupported IV, mode, feedback or padding.");
        }
        byte[] in = Arrays.copyOfRange(input, offset, offset + count);
        if (pkcs7 && !decrypting) {
            // pad is 1 to blockSize. With 16-byte blocks, 20 bytes get 12 pad bytes (32 total),
            // and 32 bytes get a full extra block (48).
            int pad = blockSize - in.length % blockSize;
            in = Arrays.copyOf(in, in.length + pad);
            Arrays.fill(in, in.length - pad, in.length, (byte) pad);
        }
        if (!stream && in.length % blockSize != 0) {
            throw new CryptoException("The input is not a whole number of blocks.");
        }
        byte[] out = new byte[in.length];
        byte[] chain = iv.clone();
        try {
            for (int p = 0; p < in.length; p += blockSize) {
                int n = Math.min(blockSize, in.length - p);
                // copyOfRange zero-fills past the end, so a short last stream block is padded with
                // zeros and only its first n output bytes are kept.
                byte[] block = Arrays.copyOfRange(in, p, p + blockSize);
                if (stream) {
                    buffer = chain.clone();
                    processBlock();
                    for (int i = 0; i < n; i++) {
                        out[p + i] = (byte) (block[i] ^ buffer[i]);
                    }
                    // OFB feeds back the keystream. CFB feeds back the ciphertext, which is the
                    // input when decrypting and the output when encrypting.
                    chain = mode == SymmetricAlgorithm.OFB ? buffer : decrypting ? block : Arrays.copyOfRange(out, p, p + blockSize);
                } else if (mode == SymmetricAlgorithm.ECB || decrypting) {
                    buffer = block.clone();
                    processBlock();
                    for (int i = 0; i < n; i++) {
                        // CBC decryption XORs the decrypted block with the previous ciphertext,
                        // starting with the IV.
                        out[p + i] = (byte) (mode == SymmetricAlgorithm.ECB ? buffer[i] : buffer[i] ^ chain[i]);
                    }
                    chain = block;
                } else {
                    buffer = block.clone();
                    for (int i = 0; i < n; i++) {
                        buffer[i] ^= chain[i];
                    }
                    processBlock();
                    System.arraycopy(buffer, 0, out, p, n);
                    // In CBC encryption the ciphertext block becomes the chain for the next block.
                    chain = buffer.clone();
                }
            }
        } catch (Exception e) {
            // Any failure of processBlock is reported as a CryptoException carrying its message.
            throw new CryptoException("Block transform failed: " + StringUtils.getMessage(e));
        }
        if (pkcs7 && decrypting) {
            // The last byte gives the pad length. Empty output yields 0 and is rejected, and each
            // of the last pad bytes must equal it, e.g. a block ending 04 04 04 04 loses four
            // bytes.
            int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
            if (pad < 1 || pad > blockSize || pad > out.length) {
                throw new CryptoException("Invalid padding.");
            }
            for (int i = out.length - pad; i < out.length; i++) {
                if (out[i] != pad) {
                    throw new CryptoException("Invalid padding.");
                }
            }
            out = Arrays.copyOf(out, out.length - pad);
        }
        return out;
    }
}
