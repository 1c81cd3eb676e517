package ZentaVan;

/**
 * Header of ProtocolBlock: any one element, kept as read and written back as it was.
 */
class BlockHeader extends AsnElement {
    /**
     * Reads exactly one element from in and keeps it unchanged.
     */
    public void readFrom(DerReader in) {
        read(in);
    }
}
