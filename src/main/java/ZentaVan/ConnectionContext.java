package ZentaVan;

/**
 * What a query runs against: the catalog source, and the context of the query it is nested in.
 */
public class ConnectionContext {
  private final CatalogSource statement;
  private final ConnectionContext parent;

  public ConnectionContext(CatalogSource statement, ConnectionContext parent) {
    this.statement = statement;
    this.parent = parent;
  }

  public CatalogSource getStatement() {
    return statement;
  }

  public ConnectionContext getParent() {
    return parent;
  }
}
