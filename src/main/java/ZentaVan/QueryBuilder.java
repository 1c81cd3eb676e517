package ZentaVan;

/**
 * Builds the request of a data operation from its statement, table and columns.
 */
public abstract class QueryBuilder {
  /**
   * These fields are set through the setters before getPath builds the request.
   */
  protected ReportMetadata table;
  protected FieldCatalog columns;
  protected Query query;
  protected Operation operation;
  protected ParseOptions options;
  protected int pageSize;
  protected int offset;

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

  /** The request path under the service URL. */
  public abstract String getPath();

  /** The page the next request reads: at most pageSize rows from offset. */
  public void setPage(int pageSize, int offset) {
    // The builder only stores the page; subclasses read pageSize and offset.
    this.pageSize = pageSize;
    this.offset = offset;
  }
}
