package ZentaVan;

/**
 * Body of CertificateBlock: any one element, kept as read and written back as it was.
 */
class RawBlock extends AsnElement {
    public void readFrom(DerReader in) {
        // Accepts any element here and keeps it so it can be written back unchanged.
        read(in);
    }
}
