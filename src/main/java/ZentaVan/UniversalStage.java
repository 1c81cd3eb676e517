package ZentaVan;

/**
 * The stage that checks the query's table is one the statement's source holds.
 */
final class UniversalStage extends QueryStage {
  private final Statement2 statement;

  public UniversalStage(QueryStage next, Statement2 statement) {
    super(next);
    this.statement = statement;
  }

  @Override
  protected void apply(SelectStatement query) throws Exception {
    TableReference table = query.getMainTable();
    statement.getColumns(null, table.getSchema(), table.getName());
  }
}
