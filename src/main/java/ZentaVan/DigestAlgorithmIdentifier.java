package ZentaVan;

/**
 * AlgorithmIdentifier of a digest: a SEQUENCE holding the OID; parameters are left absent.
 */
class DigestAlgorithmIdentifier extends AsnElement {
    /**
     * Stays empty until it is set by the constructor or by parseBody.
     */
    public String oid = "";

    DigestAlgorithmIdentifier() {
        tag = 0x30;
    }

    DigestAlgorithmIdentifier(String oid) {
        this();
        this.oid = oid;
    }

    @Override
    public void writeTo(DerWriter out) {
        // Only the OID is written; no NULL parameters follow it.
        out.beginSequence(tag);
        out.writeOid(oid);
        out.endSequence();
    }

    @Override
    protected int parseBody(byte[] data, int offset) {
        // Reads the OID from the bytes between offset and end and ignores anything after it.
        DerReader in = new DerReader(java.util.Arrays.copyOfRange(data, offset, end));
        oid = in.readOid();
        return end;
    }
}
