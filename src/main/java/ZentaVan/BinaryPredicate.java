/*
 * Holds one condition node: two expressions joined by a LogicalOperator, all three set once by the
 * constructor and then only read back, with no null checks.
 */
package ZentaVan;

/**
 * Two conditions joined by AND or OR.
 */
public class BinaryPredicate extends Predicate {
  private final Expression left;
  private final LogicalOperator operator;
  private final Expression right;

  public BinaryPredicate(Expression left, LogicalOperator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }
}
