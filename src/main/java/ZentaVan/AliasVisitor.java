package ZentaVan;

import java.util.List;

/**
 * Gives each select expression without an alias its own SQL text as alias, made unique in the
 * query, so the result column is named after what it computes.
 */
class AliasVisitor {
  protected final AliasScope scope;
  protected final Context context;

  AliasVisitor(AliasScope scope, Context context) {
    this.scope = scope;
    this.context = context;
  }

  /** Rewrites the query; a failure goes to the errors. */
  public void visit(BaseSqlNode node, List<Exception> errors, QueryContext queryContext) {
    try {
      // Only the left side of a compound query gets aliases.
      apply(node instanceof CompoundQuery ? ((CompoundQuery) node).getLeft() : node);
    } catch (Exception e) {
      errors.add(e);
    }
  }

  protected void apply(BaseSqlNode node) throws Exception {
    ItemList<SelectItem> items = ((Query) node).getSelectItems();
    // The first pass reserves the names already in use, so a generated alias cannot take an
    // explicit alias or a column name that comes later in the list.
    for (SelectItem item : items) {
      if (item.hasAlias() || item instanceof ColumnExpression) {
        scope.claim(item instanceof ColumnExpression ? item.getAlias() : item.alias);
      }
    }
    for (SelectItem item : items) {
      // The second pass names each computed item that has no alias after the formatter's text of
      // its expression. The name gets _1, _2 and so on when that text is taken.
      if (!item.hasAlias() && item.isExpression()) {
        item.alias = scope.claim(ExpressionFormatter.getInstance().format(item.getExpression()));
      }
    }
  }

  /**
   * Matches an unqualified column named by the alias of one of the items (of a computed one only
   * when formulas is set) and replaces it with that item's expression.
   */
  static ExpressionMatcher aliases(List<SelectItem> items, boolean formulas) {
    return new ExpressionMatcher() {
      private SelectItem find(Expression e) {
        // The first matching item wins. A qualified column such as t.total never matches.
        for (SelectItem item : items) {
          if (e instanceof ColumnExpression && ((ColumnExpression) e).getTable() == null && item.hasAlias()
              && (!formulas || item.isExpression()) && item.alias.equalsIgnoreCase(((ColumnExpression) e).getName())) {
            return item;
          }
        }
        return null;
      }

      @Override
      public boolean matches(Expression e, Expression lookAhead) {
        return find(e) != null;
      }

      @Override
      public Expression replace(Expression e, Expression lookAhead) {
        // This relies on matches having returned true for e; otherwise find returns null here.
        return find(e).getExpression();
      }
    };
  }
}
