package ZentaVan;

/**
 * Gives the engine that runs a connection's statements.
 */
public final class QueryRunner {
  private QueryRunner() {
  }

  public static ResultSet2 run(Statement2 statement, ConnectionInfo connection, ExecutionContext context,
      ConnectionContext connectionContext) {
    return new StatementEngine(connection, connectionContext);
  }
}
