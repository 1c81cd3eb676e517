package ZentaVan;

/**
 * Iterator in the moveNext/current style.
 */
interface ValueIterator {
    /**
     * Call before each current; false means no more values.
     */
    boolean moveNext();

    Object current();
}
