package ZentaVan;

/**
 * A SELECT query.
 */
public class SelectQuery extends Query {
}
