package ZentaVan;

/**
 * An UPDATE statement: its table and the columns it sets.
 */
public class UpdateQuery extends Query {
  private final ColumnItems columns = new ColumnItems();

  public ColumnItems getColumns() {
    return columns;
  }
}
