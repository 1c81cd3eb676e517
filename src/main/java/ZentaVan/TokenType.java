package ZentaVan;

/**
 * The kind of a DDL node (an ALTER TABLE action).
 */
public enum TokenType {
  /**
   * One value for each kind of ALTER TABLE action a DDL node holds.
   */
  ADD_CONSTRAINT, DROP_CONSTRAINT, ADD_FOREIGN_KEY, DROP_COLUMN
}
