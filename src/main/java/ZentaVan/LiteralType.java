package ZentaVan;

/**
 * The kind of a literal value.
 */
public enum LiteralType {
  /**
   * Only strings and numbers are literals.
   */
  STRING, NUMBER
}
