package ZentaVan;

/**
 * The statement being planned and, for a batch, its rows of parameters.
 */
public interface StatementContext {
  Command getCommand();

  /** The batch rows, or null when the statement runs once. */
  Object getBatchData();

  /**
   * The parsed statement and the operation it performs.
   */
  interface Command {
    BaseSqlNode getStatement();

    Operation getOperation();
  }
}
