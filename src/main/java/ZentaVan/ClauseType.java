package ZentaVan;

/**
 * The clause of a query a tree walker is in.
 */
public enum ClauseType {
  /**
   * Each constant names one clause a tree walker can report being inside.
   */
  GROUPBY, ORDERBY, HAVING, COLUMNS, CRITERIA
}
