package ZentaVan;

/**
 * A statement the engine runs as a whole (e.g. CREATE SCHEMA): prepared on the connection's
 * engine and executed with its parameters and flags.
 */
public abstract class BaseOperation {
  protected ResultHandle statement;
  protected String sql;
  protected ParameterList params;
  protected ParameterList context;
  protected int flags;
  protected ConnectionInfo properties;
  protected boolean logEnabled;

  public abstract Result execute() throws Exception;

  protected void beforeExecute() throws Exception {
  }

  protected Result postProcess(Result result) throws Exception {
    return result;
  }

  protected ResultSet2 getConnection() throws Exception {
    return ConnectorRegistry.runQuery(properties, properties);
  }

  protected ResultHandle prepare(ResultSet2 engine, StatementWrapper wrapper) throws SQLException2 {
    return engine.prepare(wrapper);
  }

  public void logStatement() throws Exception {
    logEnabled = properties.getLogger() != null;
  }

  protected void logMessage(int level, String message) {
    properties.log(level, LogCategory.D, message);
  }

  protected void resetSchemaCache() {
    properties.clearMetadataCache();
  }
}
