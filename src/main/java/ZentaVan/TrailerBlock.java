package ZentaVan;

/**
 * Trailer part of TaggedFields: the element with the tag the caller names.
 */
class TrailerBlock extends AsnElement {
    public void read(DerReader in, int tag) {
        // The caller's tag is stored before the element is read.
        this.tag = tag;
        read(in);
    }
}
