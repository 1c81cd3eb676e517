/*
 * Holds one node of an expression tree: a left and a right operand joined by an Operator, all set
 * once by the constructor and then only read; getOperatorText gives the operator's text form.
 */
package ZentaVan;

/**
 * Two values joined by an operator, e.g. a || b.
 */
public class BinaryExpression extends Expression {
  private final Expression left;
  private final Operator operator;
  private final Expression right;

  public BinaryExpression(Expression left, Operator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Operator getOperator() {
    return operator;
  }

  public String getOperatorText() {
    return operator.getText();
  }

  public Expression getLeft() {
    return left;
  }

  public Expression getRight() {
    return right;
  }
}
