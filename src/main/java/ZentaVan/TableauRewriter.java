/*
 * Rewrites a parsed query so that each + with a string literal or a concatenation as an operand
 * becomes a concatenation, working on the query tree from the leaves up.
 */
package ZentaVan;

/**
 * Tableau's operator form: + with a string operand joins strings, as || does.
 */
final class TableauRewriter {
  public void apply(SelectStatement target) throws Exception {
    new SqlTreeWalker() {
      @Override
      protected Expression rewrite(Expression e) throws Exception {
        // Operands are rewritten before their parent, so when 'a' + b + c parses as ('a' + b) + c,
        // the inner sum becomes CONCAT first and the outer + then sees a CONCAT operand and turns
        // into one too.
        e = super.rewrite(e);
        if (e instanceof BinaryExpression && ((BinaryExpression) e).getOperator() == Operator.PLUS
            && (isString(((BinaryExpression) e).getLeft()) || isString(((BinaryExpression) e).getRight()))) {
          e = new BinaryExpression(((BinaryExpression) e).getLeft(), Operator.CONCAT, ((BinaryExpression) e).getRight());
        }
        return e;
      }
    }.traverse(target.getQuery());
  }

  private static boolean isString(Expression e) {
    return e instanceof LiteralExpression && ((LiteralExpression) e).getType() == LiteralType.STRING
        || e instanceof BinaryExpression && ((BinaryExpression) e).getOperator() == Operator.CONCAT;
  }
}
