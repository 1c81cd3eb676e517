package ZentaVan;

/**
 * The stage that checks the query's table is one the statement's source holds.
 */
final class UniversalStage extends QueryStage {
  private final CatalogSource source;

  public UniversalStage(QueryStage next, CatalogSource source) {
    super(next);
    this.source = source;
  }

  @Override
  protected void apply(SelectStatement query) throws Exception {
    TableReference table = query.getMainTable();
    // The columns are not kept; the call is made only for what it throws.
    source.getColumns(null, table.getSchema(), table.getName());
  }
}
