package ZentaVan;

/**
 * The operator of a BinaryExpression: CONCAT is ||, the others arithmetic.
 */
public enum Operator {
  CONCAT("||"), PLUS("+"), MINUS("-"), TIMES("*"), DIVIDE("/"), MODULO("%");

  private final String text;

  Operator(String text) {
    // The SQL token of the operator, for example % for MODULO.
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
