package ZentaVan;

/**
 * The connector factory of this driver: the engine over the connection's catalog.
 */
public class DefaultConnectorFactory implements ConnectorFactory {
  @Override
  public ResultSet2 create(ConnectionInfo connection) throws Exception {
    return ConnectorRegistry.runQuery(connection, connection);
  }
}
