package ZentaVan;

/**
 * An INSERT statement: its table and the columns it sets.
 */
public class InsertQuery extends Query {
  private final ColumnItems columns = new ColumnItems();

  public ColumnItems getColumns() {
    return columns;
  }
}
