package ZentaVan;

/**
 * A DELETE statement: its table and its condition.
 */
public class DeleteQuery extends Query {
}
