package ZentaVan;

/**
 * Picks the expressions ExpressionRewriter replaces, and gives each its replacement. lookAhead is
 * the expression the one matched stands in, or null at the top.
 */
public interface ExpressionMatcher {
  boolean matches(Expression expression, Expression lookAhead);

  /**
   * ExpressionRewriter calls this only after matches returned true for the same pair.
   */
  Expression replace(Expression expression, Expression lookAhead);
}
