/*
 * Block encryptor that expands its key once, at construction, and then transforms the inherited
 * buffer one block per processBlock call using that fixed schedule.
 */
package ZentaVan;

class DesEncryptor extends CipherTransform {
    private int[] keySchedule;

    DesEncryptor(byte[] key, byte[] iv, int mode, int padding, int feedback) {
        super(iv, 8, 8, mode, padding, feedback);
        this.keySchedule = new int[32];
        // Fills the 32-entry schedule from the key starting at offset 0; every later block reuses
        // it, so the key is not read again.
        BlockOps.expandKey(key, 0, this.keySchedule);
        this.initialized = true;
        this.paddingEnabled = true;
    }

    @Override
    protected void processBlock()
            throws Exception {
        BlockOps.encryptBlock(this.buffer, this.keySchedule);
    }
}
