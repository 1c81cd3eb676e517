package ZentaVan;

/**
 * A comparison of two values, e.g. a = 1, a LIKE 'x%', a IN (1, 2), a IS NULL.
 */
public class ComparisonExpression extends Predicate {
  private final Expression left;
  private final ComparisonOperator comparator;
  private final Expression right;

  public ComparisonExpression(Expression left, ComparisonOperator comparator, Expression right) {
    this.left = left;
    this.comparator = comparator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public ComparisonOperator getComparator() {
    return comparator;
  }

  /**
   * Not used for IS_NULL; for IN it holds the list, such as a CompositeExpression.
   */
  public Expression getRight() {
    return right;
  }
}
