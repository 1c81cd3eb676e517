package ZentaVan;

/**
 * CREATE TABLE: the table, its column definitions, or the query it is created from.
 */
public class CreateTableStatement extends BaseSqlNode {
  private final TableReference table;
  private final ItemList<ExpressionArgument> columns;
  private final Query asSelect;

  /**
   * None of the arguments is checked here; the columns and the query are kept as given.
   */
  public CreateTableStatement(TableReference table, ItemList<ExpressionArgument> columns, Query asSelect) {
    this.table = table;
    this.columns = columns;
    this.asSelect = asSelect;
  }

  @Override
  public TableReference getTable() {
    return table;
  }

  public ItemList<ExpressionArgument> getColumns() {
    return columns;
  }

  public Query getAsSelect() {
    return asSelect;
  }
}
