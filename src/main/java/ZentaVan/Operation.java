package ZentaVan;

/**
 * What a statement does to its table.
 */
public enum Operation {
  /**
   * SELECT only reads; the other three change rows of the table.
   */
  SELECT, INSERT, UPDATE, DELETE
}
