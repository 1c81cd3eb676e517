package ZentaVan;

/**
 * An UPDATE statement: its table and the columns it sets.
 */
public class UpdateQuery extends Query {
  private final ColumnList columns = new ColumnList();

  public ColumnList getColumns() {
    return columns;
  }
}
