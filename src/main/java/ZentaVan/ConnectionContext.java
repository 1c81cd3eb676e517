package ZentaVan;

/**
 * What a query runs against: the catalog source, and the context of the query it is nested in.
 */
public class ConnectionContext {
  private final Statement2 statement;
  private final ConnectionContext parent;

  public ConnectionContext(Statement2 statement, ConnectionContext parent) {
    this.statement = statement;
    this.parent = parent;
  }

  public Statement2 getStatement() {
    return statement;
  }

  public ConnectionContext getParent() {
    return parent;
  }
}
