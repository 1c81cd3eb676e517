package ZentaVan;

/**
 * A value expression of the syntax tree.
 */
public abstract class Expression extends BaseSqlNode {
}
