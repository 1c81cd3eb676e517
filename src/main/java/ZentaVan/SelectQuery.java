package ZentaVan;

/**
 * A SELECT query, with its GROUP BY and HAVING.
 */
public class SelectQuery extends Query {
  private Predicate having;
  private boolean rollup;

  public SelectQuery() {
  }

  /** A query from its parts; windows and into are not parsed yet and taken as null. */
  public SelectQuery(ItemList<SelectItem> selectItems, Expression limit, Expression offset, ItemList<OrderItem> orderBy,
      ItemList<Expression> groupBy, boolean rollup, TableReference table, ItemList<TableReference> joins, Predicate where,
      Object windows, Object into, boolean distinct, Predicate having) {
    setSelectItems(selectItems);
    setLimit(limit);
    setOffset(offset);
    setOrderBy(orderBy);
    // rollup is stored through setGroupBy, so GROUP BY and its flag are set together.
    setGroupBy(groupBy, rollup);
    setTable(table);
    setJoins(joins);
    setWhere(where);
    setDistinct(distinct);
    this.having = having;
  }

  public Predicate getHaving() {
    return having;
  }

  public void setHaving(Predicate having) {
    this.having = having;
  }

  /**
   * Every call replaces the rollup flag as well, so pass the current flag to keep it.
   */
  public void setGroupBy(ItemList<Expression> groupBy, boolean rollup) {
    setGroupByItems(groupBy);
    this.rollup = rollup;
  }

  /** Whether GROUP BY carries WITH ROLLUP. */
  public boolean isRollup() {
    return rollup;
  }
}
