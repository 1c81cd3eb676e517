package ZentaVan;

/**
 * One key purpose of an extended key usage: an OBJECT IDENTIFIER.
 */
class KeyPurposeId extends AsnElement {
    /**
     * Empty until it is set or parsed.
     */
    public String oid = "";

    KeyPurposeId() {
        // 0x06 is the DER tag of OBJECT IDENTIFIER.
        tag = 0x06;
    }

    KeyPurposeId(String oid) {
        this();
        this.oid = oid;
    }

    @Override
    public void writeTo(DerWriter out) {
        out.writeOid(oid);
    }

    @Override
    protected int parseBody(byte[] data, int offset) {
        // Returning end makes parsing resume after this element.
        oid = DerReader.decodeOid(data, offset, end);
        return end;
    }
}
