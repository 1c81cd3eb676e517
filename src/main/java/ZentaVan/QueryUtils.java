package ZentaVan;

/**
 * Questions the rewrite passes ask about a query or its select list.
 */
public final class QueryUtils {
  private QueryUtils() {
  }

  /** True when a select item is or holds an aggregate call. */
  public static boolean hasAggregates(ItemList<SelectItem> items) {
    // Searches within each expression, so SUM(x) + 1 counts too.
    return items.stream().anyMatch(item -> ExpressionRewriter.contains(item.getExpression(), RowEvaluator::isAggregate));
  }

  /** True when every item names a column, so a missing row of an outer join gives NULL for each. */
  public static boolean isOuterJoinSafe(ItemList<SelectItem> items) {
    // An empty list gives true.
    return items.stream().noneMatch(SelectItem::isExpression);
  }

  /** True for a query without FROM. */
  public static boolean isTableless(SelectQuery query) {
    return query.getTable() == null;
  }

  /** True when DISTINCT must apply after grouping: an aggregate is selected. */
  public static boolean requiresSubquery(ItemList<SelectItem> items) {
    return hasAggregates(items);
  }

  /** True when an item cannot be a grouping key: a subquery value. */
  public static boolean preventsGrouping(ItemList<SelectItem> items) {
    // Only a top-level subquery item counts; one inside a larger expression does not.
    return items.stream().anyMatch(item -> item instanceof SubqueryItem);
  }
}
