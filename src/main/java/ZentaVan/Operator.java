package ZentaVan;

/**
 * The operator of a BinaryExpression: CONCAT is ||.
 */
public enum Operator {
  CONCAT("||");

  private final String text;

  Operator(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
