package ZentaVan;

/**
 * What the engine knows of a query being evaluated.
 */
public class QueryInfo {
}
