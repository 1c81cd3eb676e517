package ZentaVan;

/**
 * Gives the engine that runs a connection's statements.
 */
public final class QueryRunner {
  private QueryRunner() {
  }

  public static ExecutionEngine run(CatalogSource catalogSource, ConnectionInfo connection, ExecutionContext context,
      ConnectionContext connectionContext) {
    // Each call builds a new engine tied to this connection and its context.
    return new StatementEngine(connection, connectionContext);
  }
}
