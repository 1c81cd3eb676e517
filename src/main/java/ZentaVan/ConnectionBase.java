/*
 * Abstract base that each backend extends: a subclass must supply close, the table, view, column
 * and field-metadata listings, and the query, update, raw-SQL and rewrite paths. open,
 * getProcedures, prepare and execute have defaults that a backend may keep.
 */
package ZentaVan;

/**
 * The backend of one database the server serves: its catalog and the statements run on it.
 */
abstract class ConnectionBase {
  /**
   * Fixed at construction for the backend's life; the listing methods still take catalog and
   * schema as their own arguments, and those need not equal these.
   */
  protected final String catalog;
  protected final String schema;

  protected ConnectionBase(String catalog, String schema) {
    this.catalog = catalog;
    this.schema = schema;
  }

  public void open() throws Exception {
  }

  public abstract void close() throws Exception;

  public abstract ReportMetadata[] getTables(String catalog, String schema, String table) throws Exception;

  public abstract ReportMetadata[] getViews(String catalog, String schema, String table) throws Exception;

  public abstract FieldInfo[] getColumns(String catalog, String schema, String table) throws Exception;

  public abstract FieldMetadata[] getFieldMetadata(String catalog, String schema, String table) throws Exception;

  /**
   * Returns an empty array rather than null, so callers can loop over the result without a check.
   */
  public ProcedureInfo[] getProcedures(String catalog, String schema) throws Exception {
    return new ProcedureInfo[0];
  }

  /** Statements of a backend that does not prepare are refused (error 1295). */
  public PreparedCommand prepare(SelectStatement statement) throws Exception {
    throw new MySqlProtocolException(1295, "This command is not supported in the prepared statement protocol yet.");
  }

  /**
   * Refuses with the same error as prepare, so a backend that overrides only prepare must also
   * override this before prepared commands can run.
   */
  public Result execute(PreparedCommand command, ParameterList params) throws Exception {
    throw new MySqlProtocolException(1295, "This command is not supported in the prepared statement protocol yet.");
  }

  public abstract Result executeQuery(SelectStatement statement, ParameterList params, int flags) throws Exception;

  public abstract int executeUpdate(SelectStatement statement, ParameterList params) throws Exception;

  public abstract Result executeSql(String sql, ParameterList params) throws Exception;

  public abstract SelectStatement rewrite(SelectStatement statement, ParameterList params) throws Exception;
}
