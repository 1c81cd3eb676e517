/*
 * Describes DES as a symmetric algorithm with 64-bit key, block and IV sizes, CBC mode and no
 * padding, and builds DES encryptors and decryptors from those settings. Both factory methods
 * throw unless EmptyBytes.desAllowed is set. Every key, supplied or generated, goes through
 * setKey, which rejects weak and semi-weak keys before storing it.
 */
package ZentaVan;

public class DesCipherSpec extends SymmetricAlgorithm {
   public DesCipherSpec() {
      this.keySizes = new KeySizeRange[]{new KeySizeRange(64, 64, 0)};
      this.blockSizes = new KeySizeRange[]{new KeySizeRange(64, 64, 0)};
      this.ivBits = 64;
      this.blockBits = 64;
      this.keyBits = 64;
      this.cipherMode = CBC;
      this.paddingMode = PADDING_NONE;
   }

   @Override
   public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
      if (EmptyBytes.desAllowed) {
         return new DesEncryptor(key, iv, this.cipherMode, this.paddingMode, this.blockBits);
      } else {
         throw new CryptoException("DES is deprecated.");
      }
   }

   @Override
   public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
      if (EmptyBytes.desAllowed) {
         return new DesDecryptor(key, iv, this.cipherMode, this.paddingMode, this.blockBits);
      } else {
         throw new CryptoException("DES is deprecated.");
      }
   }

   @Override
   public void generateKey() throws CryptoException {
      // 64 key bits / 8 gives 8 random bytes. Going through setKey means a randomly weak key is
      // rejected too.
      this.setKey(CryptoUtil.randomBytes(this.keyBits / 8));
   }

   @Override
   public void generateIv() throws CryptoException {
      // Likewise 64 / 8 = 8 random IV bytes; IVs get no weakness check.
      this.setIv(CryptoUtil.randomBytes(this.ivBits / 8));
   }

   @Override
   public void setKey(byte[] key) throws CryptoException {
      // The check runs before super.setKey, so a rejected key never replaces the current one.
      checkWeakKey(key, 0);
      super.setKey(key);
   }

   protected static void checkWeakKey(byte[] key, int offset) throws CryptoException {
      // The check always reads from offset 0; the offset argument is not used.
      if (!CryptoUtil.isWeakKey(key, 0) && !CryptoUtil.isSemiWeakKey(key, 0)) {
      } else {
         throw new CryptoException("Invalid key: too weak.");
      }
   }
}
