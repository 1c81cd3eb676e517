package ZentaVan;

/**
 * A walk over a document; OperationState holds the operation being performed and takes the
 * traversal's context.
 */
class Traversal {
    /**
     * Null until assigned; this class sets no value.
     */
    Object context;
}
