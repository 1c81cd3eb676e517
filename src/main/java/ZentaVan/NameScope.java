package ZentaVan;

/**
 * The names visible at one level of a query.
 */
public class NameScope {
}
