package ZentaVan;

/**
 * Walks a query's select list (clause COLUMNS) and condition (CRITERIA), handing each item and
 * expression to the rewrite methods and putting back what they return. Subclasses override the
 * rewrite methods and call these to go on into the children.
 */
class SqlTreeWalker {
  protected ClauseType clauseType;
  protected BaseSqlNode statement;

  /** Rewrites a query in place; false for a node that is no query. */
  protected boolean traverse(BaseSqlNode node) throws Exception {
    if (!(node instanceof Query)) {
      return false;
    }
    statement = node;
    Query query = (Query) node;
    clauseType = ClauseType.COLUMNS;
    ItemList<SelectItem> items = query.getSelectItems();
    for (int i = 0; i < items.size(); i++) {
      items.set(i, rewrite(items.get(i)));
    }
    clauseType = ClauseType.CRITERIA;
    query.setWhere((Predicate) rewrite(query.getWhere()));
    return true;
  }

  /** Goes on into a function's arguments. */
  protected SelectItem rewrite(SelectItem item) throws Exception {
    if (item instanceof FunctionCall) {
      ItemList<Expression> arguments = ((FunctionCall) item).getArguments();
      for (int i = 0; i < arguments.size(); i++) {
        arguments.set(i, rewrite(arguments.get(i)));
      }
    }
    return item;
  }

  /** Goes on into the parts of a condition; a select item (a call in a condition) is rewritten as one. */
  protected Expression rewrite(Expression e) throws Exception {
    if (e instanceof SelectItem) {
      return rewrite((SelectItem) e);
    }
    if (e instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) e;
      return new BinaryPredicate(rewrite(p.getLeft()), p.getOperator(), rewrite(p.getRight()));
    }
    if (e instanceof NotPredicate) {
      return new NotPredicate(rewrite(((NotPredicate) e).getOperand()));
    }
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      return new ComparisonExpression(rewrite(c.getLeft()), c.getComparator(), rewrite(c.getRight()));
    }
    if (e instanceof CompositeExpression) {
      Expression[] operands = ((CompositeExpression) e).getOperands();
      for (int i = 0; i < operands.length; i++) {
        operands[i] = rewrite(operands[i]);
      }
    }
    return e;
  }
}
