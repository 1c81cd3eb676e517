package ZentaVan;

/**
 * An INSERT statement: its table and the columns it sets.
 */
public class InsertQuery extends Query {
  private final ColumnList columns = new ColumnList();

  public ColumnList getColumns() {
    return columns;
  }
}
