package ZentaVan;

/**
 * Extensions of CertificateBlock and ProtocolBlock: any one element, kept as read and written back as it was.
 */
class ExtensionList extends AsnElement {
    public void readFrom(DerReader in) {
        // Any element is accepted; its content is not checked here.
        read(in);
    }
}
