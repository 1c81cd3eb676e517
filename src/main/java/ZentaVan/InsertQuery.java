package ZentaVan;

/**
 * An INSERT statement: its table, the columns it sets and a row of values for each record.
 */
public class InsertQuery extends Query {
  private final ColumnItems columns = new ColumnItems();
  /**
   * Both lists start empty and are filled through the getters, which hand out the live lists.
   */
  private final ItemList<ItemList<Expression>> rows = new ItemList<ItemList<Expression>>();

  public ItemList<ItemList<Expression>> getRows() {
    return rows;
  }

  public ColumnItems getColumns() {
    return columns;
  }
}
