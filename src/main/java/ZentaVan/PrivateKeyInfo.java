package ZentaVan;

/**
 * PKCS#8 private key (RFC 5958): version, algorithm OID, the key in an OCTET STRING and, when
 * given, the public key as [1]; version 1 marks a key with a public key.
 */
class PrivateKeyInfo {
    public String algorithm;
    public byte[] privateKey;
    public byte[] publicKey;

    public byte[] encode() {
        DerWriter out = new DerWriter();
        out.beginSequence();
        // Version 1 only when a public key is present, 0 otherwise; the [1] field below is written
        // under the same null check.
        out.writeInt(publicKey == null ? 0 : 1);
        out.beginSequence();
        out.writeOid(algorithm);
        out.endSequence();
        // The key is wrapped twice: its own OCTET STRING encoding becomes the content of the outer
        // privateKey OCTET STRING.
        DerWriter key = new DerWriter();
        key.writeOctets(privateKey);
        out.writeOctets(key.toByteArray());
        if (publicKey != null) {
            out.beginSequence(0x81);
            // The [1] content is a BIT STRING body: a zero count of unused bits, then the key
            // bytes.
            out.write(new byte[1]);
            out.write(publicKey);
            out.endSequence();
        }
        out.endSequence();
        return out.toByteArray();
    }
}
