package ZentaVan;

/**
 * A statement prepared by the engine, until it is closed.
 */
public class ResultHandle {
  private final StatementWrapper statement;

  public ResultHandle(StatementWrapper statement) {
    this.statement = statement;
  }

  public StatementWrapper getStatement() {
    return statement;
  }

  /**
   * Does nothing, so the wrapped statement stays as it was.
   */
  public void close() {
  }
}
