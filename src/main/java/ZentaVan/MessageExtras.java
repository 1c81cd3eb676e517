package ZentaVan;

/**
 * Extras part of QueryMessage: the element with the tag it is given.
 */
class MessageExtras extends AsnElement {
    MessageExtras(int tag) {
        // The caller chooses the tag.
        this.tag = tag;
    }
}
