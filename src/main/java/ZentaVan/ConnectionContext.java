package ZentaVan;

/**
 * What a query runs against: the catalog source, and the context of the query it is nested in.
 */
public class ConnectionContext {
  private final CatalogSource catalogSource;
  /**
   * The enclosing query's context; following getParent walks out one nesting level per step.
   */
  private final ConnectionContext parent;

  public ConnectionContext(CatalogSource catalogSource, ConnectionContext parent) {
    this.catalogSource = catalogSource;
    this.parent = parent;
  }

  public CatalogSource getCatalogSource() {
    return catalogSource;
  }

  public ConnectionContext getParent() {
    return parent;
  }
}
