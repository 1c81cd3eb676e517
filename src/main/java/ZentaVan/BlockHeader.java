package ZentaVan;

/**
 * Header of ProtocolBlock: any one element, kept as read and written back as it was.
 */
class BlockHeader extends AsnElement {
    public void readFrom(Writer2 in) {
        read(in);
    }
}
