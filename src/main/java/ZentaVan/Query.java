package ZentaVan;

/**
 * A query of the syntax tree: its table and its options.
 */
public abstract class Query extends BaseSqlNode {
  private TableReference table;
  private final ParseOptions options = new ParseOptions();

  @Override
  public TableReference getTable() {
    return table;
  }

  public void setTable(TableReference table) {
    this.table = table;
  }

  public ParseOptions getOptions() {
    return options;
  }
}
