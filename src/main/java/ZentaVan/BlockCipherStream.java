package ZentaVan;

class BlockCipherStream extends CipherTransform
{
  private int[] roundKeys = new int[32];

  BlockCipherStream(byte[] key, byte[] iv, int mode, int offset, int length)
  {
    // The block size is 8 bytes. The key is expanded once into 32 round keys and reused for every
    // block.
    super(iv, 8, 8, mode, offset, length);

    BlockOps.expandKey(key, 0, this.roundKeys);
    this.initialized = true;
    this.paddingEnabled = true;
    this.decrypting = true;
  }

  @Override
  protected void processBlock() throws Exception {
    // Modes 4 and 3 encrypt the block, and every other mode decrypts it.
    if ((this.mode == 4) || (this.mode == 3))
      BlockOps.encryptBlock(this.buffer, this.roundKeys);
    else
      BlockOps.decryptBlock(this.buffer, this.roundKeys);
  }
}
