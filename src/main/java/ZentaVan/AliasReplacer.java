package ZentaVan;

import java.util.List;

/**
 * Replaces a select alias used in a later select item with the expression of the item it names,
 * e.g. SELECT Amount * Quantity AS total, total + 1.
 */
final class AliasReplacer extends QueryVisitor {
  AliasReplacer(QueryVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
    // Each side of a compound query is rewritten on its own, against its own select list.
    if (node instanceof CompoundQuery) {
      visit(((CompoundQuery) node).getLeft(), context, queryContext);
      visit(((CompoundQuery) node).getRight(), context, queryContext);
      return;
    }
    ItemList<SelectItem> items = ((Query) node).getSelectItems();
    // Item i sees only the aliases of the items before it, so an alias never refers to itself or
    // to a later item. The first item is never rewritten.
    for (int i = 1; i < items.size(); i++) {
      ExpressionMatcher matcher = AliasVisitor.aliases(items.subList(0, i), false);
      items.set(i, (SelectItem) ExpressionRewriter.rebuild(items.get(i), e -> ExpressionRewriter.rewrite(e, null, matcher)));
    }
  }
}
