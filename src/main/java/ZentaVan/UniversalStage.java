package ZentaVan;

/**
 * The stage that checks the query's table is one the statement's source holds.
 */
final class UniversalStage extends QueryStage {
  private final CatalogSource statement;

  public UniversalStage(QueryStage next, CatalogSource statement) {
    super(next);
    this.statement = statement;
  }

  @Override
  protected void apply(SelectStatement query) throws Exception {
    TableReference table = query.getMainTable();
    statement.getColumns(null, table.getSchema(), table.getName());
  }
}
