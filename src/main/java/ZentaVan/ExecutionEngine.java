package ZentaVan;

/**
 * The engine a connection's statements run on: it prepares a statement and executes it with its
 * parameters and flags.
 */
public interface ExecutionEngine {
  /**
   * The handle returned here is the one that execute takes.
   */
  ResultHandle prepare(StatementWrapper statement) throws DriverException;

  Result execute(ResultHandle handle, ParameterList params, int flags) throws DriverException;

  /** The columns of a table the statements may read. */
  FieldInfo[] describe(TableReference table) throws DriverException;

  /** Ends the engine's work; an engine that holds nothing has nothing to release. */
  default void close() {
  }
}
