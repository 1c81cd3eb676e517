package ZentaVan;

/**
 * A SELECT query, with its GROUP BY and HAVING.
 */
public class SelectQuery extends Query {
  private Predicate having;
  private boolean rollup;

  public Predicate getHaving() {
    return having;
  }

  public void setHaving(Predicate having) {
    this.having = having;
  }

  public void setGroupBy(ItemList<Expression> groupBy, boolean rollup) {
    setGroupByItems(groupBy);
    this.rollup = rollup;
  }

  /** Whether GROUP BY carries WITH ROLLUP. */
  public boolean isRollup() {
    return rollup;
  }
}
