package ZentaVan;

/**
 * An argument of a DDL node: a column definition or a table constraint.
 */
public interface ExpressionArgument {
}
