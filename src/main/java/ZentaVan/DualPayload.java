/*
 * Decodes one of two payload forms, chosen by peeking at the next tag before either decoder runs.
 */
package ZentaVan;

class DualPayload {
    public PacketBuffer first = null;
    public ExtendedPayload second = null;

    public void read(DerReader in) {
        // On a fresh object exactly one of first and second ends non-null after read; the other
        // stays null.
        int type = in.peekTag();

        // Tag 160 selects the second payload form.
        if (type == 160) {
            this.second = new ExtendedPayload();
            this.second.decode(in, type);
        }else {
            this.first = new PacketBuffer();
            first.decode(in);
        }
    }
}
