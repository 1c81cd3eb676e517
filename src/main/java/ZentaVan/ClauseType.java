package ZentaVan;

/**
 * The clause of a query a rewrite works on.
 */
public enum ClauseType {
  GROUPBY,
  ORDERBY,
  HAVING,
  COLUMNS,
  CRITERIA
}
