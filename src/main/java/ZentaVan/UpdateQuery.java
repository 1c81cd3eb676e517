package ZentaVan;

/**
 * An UPDATE statement: its table, the columns it sets with their values, and its condition.
 */
public class UpdateQuery extends Query {
  /**
   * Matched with values by position; both start empty.
   */
  private final ColumnItems columns = new ColumnItems();
  private final ItemList<Expression> values = new ItemList<Expression>();

  /** The new values, in the order of the columns. */
  public ItemList<Expression> getValues() {
    return values;
  }

  public ColumnItems getColumns() {
    return columns;
  }
}
