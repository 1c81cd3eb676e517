package ZentaVan;

/**
 * Extensions of CertificateBlock and ProtocolBlock: any one element, kept as read and written back as it was.
 */
class ExtensionList extends AsnElement {
    public void readFrom(Writer2 in) {
        read(in);
    }
}
