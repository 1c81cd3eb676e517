package ZentaVan;

/**
 * The type of a TypedValue.
 */
public enum ValueType {
  /**
   * DATETIME is the only type a TypedValue can carry.
   */
  DATETIME
}
