package ZentaVan;

/**
 * A parenthesized list of values, e.g. the right side of IN.
 */
public class CompositeExpression extends Expression {
  private final Expression[] operands;

  public CompositeExpression(Expression[] operands) {
    // The array is kept as given, not copied.
    this.operands = operands;
  }

  public Expression[] getOperands() {
    return operands;
  }
}
