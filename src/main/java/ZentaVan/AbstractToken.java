package ZentaVan;

/**
 * Common base for token types, with no members.
 */
public abstract class AbstractToken
{
} // class AbstractToken
