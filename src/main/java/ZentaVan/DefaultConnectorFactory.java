package ZentaVan;

/**
 * The connector factory of this driver: the engine over the connection's catalog.
 */
public class DefaultConnectorFactory implements ConnectorFactory {
  @Override
  public ExecutionEngine create(ConnectionInfo connection) throws Exception {
    // The same connection is passed for both parameters.
    return ConnectorRegistry.createEngine(connection, connection);
  }
}
