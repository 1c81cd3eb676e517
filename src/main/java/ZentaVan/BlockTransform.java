package ZentaVan;

/**
 * A byte filter applied in place to successive blocks of a stream (e.g. an archive's delta filter).
 */
interface BlockTransform {
    /** Forgets the state carried from earlier blocks. */
    void reset();

    /** Filters the first {@code size} bytes of block in place; encode selects the direction. */
    int transform(byte[] block, int size, boolean encode);

    /** Takes the filter's property bytes. */
    void init(byte[] properties);
}
