package ZentaVan;

/**
 * A column mapping of a query scope (QueryContext). No node has one yet.
 */
public class ColumnMapping {
}
