/*
 * DER encoding of a SET OF digest algorithm identifiers. Each element is written into a temporary
 * writer, the result is wrapped with tag 0x31, and only then is it appended to the caller's
 * writer.
 */
package ZentaVan;

class DigestAlgorithmSequence extends AsnSequenceOf {

    public DigestAlgorithmSequence() {
        super();
        tag = 0x31;
    }

    @Override
    public void writeTo(DerWriter buffer) throws ArchiveException {
        DerWriter encoded = new DerWriter();
        for (int i=0; i < elements.size(); i++) {
            // An element of any other type aborts with error 222, before anything reaches the
            // outer buffer.
            if (!(elements.get(i) instanceof DigestAlgorithmIdentifier)) {
                throw new ArchiveException(222,
                    "Type validation error in DigestAlgorithmIdentifiers.");
            }
            ((DigestAlgorithmIdentifier) elements.get(i)).writeTo(encoded);
        }
        encoded.wrap(tag);
        buffer.write(encoded.toByteArray());
    }

    @Override
    protected AsnElement newElement() {
        return new DigestAlgorithmIdentifier();
    }
}
