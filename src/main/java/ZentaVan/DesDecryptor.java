/*
 * Block decryptor for 8-byte blocks: the constructor expands the key once into 32 round-key ints
 * and marks the transform ready and decrypting, and processBlock applies those keys to the
 * inherited buffer.
 */
package ZentaVan;

class DesDecryptor extends CipherTransform
{
  private int[] roundKeys = new int[32];

  DesDecryptor(byte[] key, byte[] iv, int mode, int padding, int feedback)
  {
    super(iv, 8, 8, mode, padding, feedback);

    BlockOps.expandKey(key, 0, this.roundKeys);
    this.initialized = true;
    this.paddingEnabled = true;
    this.decrypting = true;
  }

  @Override
  protected void processBlock() throws Exception {
    // CFB and OFB encrypt the block, and every other mode decrypts it.
    if ((this.mode == SymmetricAlgorithm.CFB) || (this.mode == SymmetricAlgorithm.OFB))
      BlockOps.encryptBlock(this.buffer, this.roundKeys);
    else
      BlockOps.decryptBlock(this.buffer, this.roundKeys);
  }
}
