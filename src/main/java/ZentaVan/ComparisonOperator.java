package ZentaVan;

/**
 * The comparison of a ComparisonExpression; IS_NULL has no right operand and IN has a list.
 */
public enum ComparisonOperator {
  /**
   * CaseToNotInRewriter relies on EQUAL and IN, so changing what they mean changes its rewrites.
   */
  IN, EQUAL, NOT_EQUAL, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL, CONTAINS, LIKE, IS_NULL
}
