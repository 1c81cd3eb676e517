package ZentaVan;

/**
 * The second form of DualPayload: the element with the tag the caller found.
 */
class ExtendedPayload extends AsnElement {
    public void decode(Writer2 in, int tag) {
        this.tag = tag;
        read(in);
    }
}
