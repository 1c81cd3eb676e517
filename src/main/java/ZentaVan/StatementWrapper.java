package ZentaVan;

/**
 * A statement prepared for execution: its SQL text and parameters, or its parsed form.
 */
public class StatementWrapper {
  private final String sql;
  private final ParameterList params;
  private SelectStatement statement;

  /** The SQL with its parameters; this engine takes nothing from the two further arguments. */
  public StatementWrapper(String sql, ParameterList params, Object unusedA, Object unusedB) {
    this.sql = sql;
    this.params = params;
  }

  /**
   * flags is not kept. The parsed form has no SQL text and an empty parameter list.
   */
  public StatementWrapper(SelectStatement statement, int flags) {
    this.sql = null;
    this.params = new ParameterList();
    this.statement = statement;
  }

  /** The parsed statement; the SQL is parsed on first use. */
  public SelectStatement getSelectStatement() throws DriverException {
    // Parsed once and cached. With the parsed-form constructor the statement is already set, so
    // its null sql is never parsed.
    if (statement == null) {
      statement = QueryParser.parse(sql);
    }
    return statement;
  }

  public ParameterList getParameters() {
    return params;
  }
}
