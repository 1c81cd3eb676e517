package ZentaVan;

/**
 * Makes the engine a connector's statements run on.
 */
public interface ConnectorFactory {
  ExecutionEngine create(ConnectionInfo connection) throws Exception;
}
