package ZentaVan;

/**
 * The operator joining two conditions.
 */
public enum LogicalOperator {
  /**
   * Key filters accept only And.
   */
  And, Or
}
