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
  /** 2 reads only the result columns; 0 runs the statement. */
  protected int fetchMode;

  public abstract Result execute() throws Exception;

  protected void beforeExecute() throws Exception {
  }

  /**
   * Hook for subclasses to reshape a result. By default the result is returned as it is.
   */
  protected Result postProcess(Result result) throws Exception {
    return result;
  }

  /**
   * The parameters stay on the operation, so a later execute() or run() without arguments uses
   * them again.
   */
  public Result execute(ParameterList params) throws Exception {
    this.params = params;
    return execute();
  }

  public Result run() throws Exception {
    return execute();
  }

  public void setFetchMode(int fetchMode) {
    this.fetchMode = fetchMode;
  }

  /** The statement parsed from the operation's SQL. */
  public SelectStatement getStatement() throws DriverException {
    // The SQL is parsed again on every call. Nothing is kept between calls.
    return QueryParser.parse(sql);
  }

  /** The columns of the statement's table. */
  public FieldInfo[] getColumns() throws DriverException {
    TableReference table = getStatement().getMainTable();
    // The columns are looked up by the main table's schema and name, with the first lookup
    // argument left null.
    return properties.getColumns(null, table.getSchema(), table.getName());
  }

  protected ExecutionEngine getEngine() throws Exception {
    return ConnectorRegistry.createEngine(properties, properties);
  }

  protected ResultHandle prepare(ExecutionEngine engine, StatementWrapper wrapper) throws DriverException {
    return engine.prepare(wrapper);
  }

  public void logStatement() throws Exception {
    // This only records whether the connection has a logger. Logging stays on only while it has
    // one, and nothing is written here.
    logEnabled = properties.getLogger() != null;
  }

  protected void logMessage(int level, String message) {
    properties.log(level, LogCategory.D, message);
  }

  protected void resetSchemaCache() {
    properties.clearMetadataCache();
  }
}
