package ZentaVan;

/**
 * The second form of DualPayload: the element with the tag the caller found.
 */
class ExtendedPayload extends AsnElement {
    public void decode(DerReader in, int tag) {
        // The tag the caller found is stored before the element is read.
        this.tag = tag;
        read(in);
    }
}
