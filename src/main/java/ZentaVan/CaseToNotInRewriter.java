/*
 * Rewrites each filter of the form CASE WHEN x IN (...) THEN a ELSE b END = v in a SELECT's query
 * tree into its IN predicate or that predicate's negation. The walker offers every expression to
 * replace first. A null result means the shape does not match, and the walker's default rewrite
 * handles the node.
 */
package ZentaVan;

/**
 * Turns the filter form CASE WHEN x IN (...) THEN a ELSE b END = v into x IN (...) when v is a,
 * and into x NOT IN (...) when v is b.
 */
final class CaseToNotInRewriter {
  public void apply(SelectStatement target) throws Exception {
    new SqlTreeWalker() {
      @Override
      protected Expression rewrite(Expression e) throws Exception {
        Expression replaced = replace(e);
        // When a replacement is made, super.rewrite is skipped, so the walker's default handling
        // is not applied to the returned predicate.
        return replaced != null ? replaced : super.rewrite(e);
      }
    }.traverse(target.getQuery());
  }

  private static Expression replace(Expression e) {
    if (!(e instanceof ComparisonExpression) || ((ComparisonExpression) e).getComparator() != ComparisonOperator.EQUAL
        || !(((ComparisonExpression) e).getLeft() instanceof CaseExpression)
        || !(((ComparisonExpression) e).getRight() instanceof LiteralExpression)) {
      return null;
    }
    CaseExpression c = (CaseExpression) ((ComparisonExpression) e).getLeft();
    if (c.getOperand() != null || c.getWhens().size() != 1 || !(c.getWhens().get(0) instanceof ComparisonExpression)
        || ((ComparisonExpression) c.getWhens().get(0)).getComparator() != ComparisonOperator.IN
        || !(c.getThens().get(0) instanceof LiteralExpression) || !(c.getElse() instanceof LiteralExpression)) {
      return null;
    }
    String value = ((LiteralExpression) ((ComparisonExpression) e).getRight()).getText();
    String then = ((LiteralExpression) c.getThens().get(0)).getText();
    String otherwise = ((LiteralExpression) c.getElse()).getText();
    // If v equals both a and b, or neither, the comparison is constant and no IN form expresses
    // it. For example, THEN 'Y' ELSE 'N' compared with 'N' yields NOT x IN (...).
    if (value.equals(then) == value.equals(otherwise)) {
      return null;
    }
    // The cast holds because ComparisonExpression extends Predicate.
    Predicate in = (Predicate) c.getWhens().get(0);
    return value.equals(then) ? in : new NotPredicate(in);
  }
}
