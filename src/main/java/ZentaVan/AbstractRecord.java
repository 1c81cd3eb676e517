package ZentaVan;

/**
 * Common base for record types, with no members of its own.
 */
public abstract class AbstractRecord
    extends RecordBase
{
} // class AbstractRecord
