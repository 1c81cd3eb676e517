package ZentaVan;

/**
 * Walks a query tree: the select items, conditions, GROUP BY, ORDER BY, LIMIT/OFFSET and FROM items
 * of each query, entering compound queries, derived tables and subqueries. Subclasses override
 * rewrite to change what they meet; what rewrite returns is put back in place of the original.
 */
public class SqlTreeWalker {
  /** The clause being walked, and the query it belongs to. */
  protected ClauseType clauseType;
  protected BaseSqlNode statement;

  public SqlTreeWalker() {
  }

  /** Walks the node; false, as the node itself stays in place. */
  protected boolean traverse(BaseSqlNode node) throws Exception {
    // A compound query's two sides are walked first. If a CompoundQuery is also a Query, its own
    // clauses are then walked by the code below as well.
    if (node instanceof CompoundQuery) {
      traverse(((CompoundQuery) node).getLeft());
      traverse(((CompoundQuery) node).getRight());
    }
    if (!(node instanceof Query)) {
      return false;
    }
    Query query = (Query) node;
    // statement and clauseType are set before each clause so that overrides of rewrite can read
    // where they are. A nested query overwrites both, and they are not restored when it returns.
    statement = node;
    clauseType = ClauseType.COLUMNS;
    ItemList<SelectItem> items = query.getSelectItems();
    for (int i = 0; i < items.size(); i++) {
      // Whatever rewrite returns takes the item's place, even when it is the same object.
      items.set(i, rewrite(items.get(i)));
    }
    clauseType = ClauseType.CRITERIA;
    query.setWhere((Predicate) rewriteAny(query.getWhere()));
    if (query instanceof SelectQuery) {
      clauseType = ClauseType.HAVING;
      ((SelectQuery) query).setHaving((Predicate) rewriteAny(((SelectQuery) query).getHaving()));
    }
    clauseType = ClauseType.GROUPBY;
    ItemList<Expression> groupBy = query.getGroupBy();
    for (int i = 0; i < groupBy.size(); i++) {
      groupBy.set(i, rewriteAny(groupBy.get(i)));
    }
    clauseType = ClauseType.ORDERBY;
    ItemList<OrderItem> orderBy = query.getOrderBy();
    for (int i = 0; i < orderBy.size(); i++) {
      OrderItem item = orderBy.get(i);
      Expression e = rewriteAny(item.getExpression());
      // An OrderItem is rebuilt only when its expression changed, and it keeps its direction,
      // NULLS order and collation.
      if (e != item.getExpression()) {
        orderBy.set(i, new OrderItem(e, item.getDirection(), item.getNulls(), item.getCollation()));
      }
    }
    // LIMIT and OFFSET are walked while clauseType is still ORDERBY.
    query.setLimit(rewriteAny(query.getLimit()));
    query.setOffset(rewriteAny(query.getOffset()));
    ItemList<TableReference> tables = query.getTables();
    for (int i = 0; i < tables.size(); i++) {
      // walk returns the root of the chain. The root changes when a join condition in the chain
      // was rewritten.
      tables.set(i, walk(tables.get(i), tables.get(i)));
    }
    if (!tables.isEmpty()) {
      query.setTables(tables);
    }
    return false;
  }

  /** Walks a FROM item and its join chain; root is the item the chain starts at. */
  private TableReference walk(TableReference table, TableReference root) throws Exception {
    if (table.isSubquery()) {
      traverse(table.getQuery());
    } else if (table.isBracketed()) {
      walk(table.getBracketed(), table.getBracketed());
    }
    Join join = table.getJoin();
    if (join == null) {
      return root;
    }
    Predicate condition = (Predicate) rewriteAny(join.getCondition());
    // A Join is rebuilt only when its condition changed. replaceJoin swaps the new Join into the
    // chain from root, and the walk goes on along the new join's right side.
    if (condition != join.getCondition()) {
      Join changed = new Join(join.getType(), join.getRight(), condition, join.getUsing(), join.isNatural());
      root = ExpressionRewriter.replaceJoin(root, join, changed);
      join = changed;
    }
    return walk(join.getRight(), root);
  }

  protected SelectItem rewrite(SelectItem item) throws Exception {
    if (item instanceof SubqueryItem) {
      traverse(((SubqueryExpression) item.getExpression()).getQuery());
      return item;
    }
    // Only an ExpressionColumn over a BinaryExpression reaches rewrite(ExpressionColumn). Other
    // items go to the FunctionCall or Expression overloads.
    if (item instanceof ExpressionColumn && item.getExpression() instanceof BinaryExpression) {
      return rewrite((ExpressionColumn) item);
    }
    return item instanceof FunctionCall ? rewrite((FunctionCall) item) : (SelectItem) rewrite((Expression) item);
  }

  /** A select item computed by a binary expression. */
  protected SelectItem rewrite(ExpressionColumn item) throws Exception {
    return (SelectItem) rewrite((Expression) item);
  }

  /** A function call, in any clause. */
  protected SelectItem rewrite(FunctionCall item) throws Exception {
    return (SelectItem) rewrite((Expression) item);
  }

  /** An expression and its operands. */
  protected Expression rewrite(Expression e) throws Exception {
    if (e instanceof SubqueryExpression) {
      traverse(((SubqueryExpression) e).getQuery());
      return e;
    }
    // Operands go through rewriteAny, so a select item nested in an expression still reaches the
    // select-item overloads.
    return ExpressionRewriter.rebuild(e, this::rewriteAny);
  }

  /** A select item (a column, a call) through rewrite(SelectItem), anything else through rewrite(Expression). */
  private Expression rewriteAny(Expression e) throws Exception {
    return e instanceof SelectItem ? rewrite((SelectItem) e) : rewrite(e);
  }
}
