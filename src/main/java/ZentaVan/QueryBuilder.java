package ZentaVan;

/**
 * Builds the request of a data operation from its statement, table and columns.
 */
public abstract class QueryBuilder {
  protected ReportMetadata table;
  protected FieldCatalog columns;
  protected Query query;
  protected Operation operation;
  protected ParseOptions options;

  public void setTable(ReportMetadata table) {
    this.table = table;
  }

  public void setColumns(FieldCatalog columns) {
    this.columns = columns;
  }

  public void setQuery(Query query) {
    this.query = query;
  }

  public void setOperation(Operation operation) {
    this.operation = operation;
  }

  public void setOptions(ParseOptions options) {
    this.options = options;
  }
}
