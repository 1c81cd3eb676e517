package ZentaVan;

/**
 * How much of a statement the server can run itself.
 */
public enum SupportLevel {
  /**
   * Partial means only part of the statement runs on the server.
   */
  Complete, Partial, None
}
