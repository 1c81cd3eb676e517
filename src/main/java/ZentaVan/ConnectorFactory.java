package ZentaVan;

/**
 * Makes the engine a connector's statements run on.
 */
public interface ConnectorFactory {
  ResultSet2 create(ConnectionInfo connection) throws Exception;
}
