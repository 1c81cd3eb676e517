package ZentaVan;

/**
 * Root of the parsed SQL syntax tree.
 */
public abstract class BaseSqlNode extends AbstractToken {
}
