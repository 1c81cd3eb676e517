package ZentaVan;

/**
 * A MySQL error as an ERR packet carries it: code, SQLSTATE and message.
 */
final class SqlError {
  /** ER_UNKNOWN_ERROR, for failures without a code of their own. */
  public static final SqlError GENERAL_ERROR = new SqlError(1105, "HY000", "Unknown error.");
  private final int code;
  private final String sqlState;
  private final String message;

  /**
   * Immutable. withMessage returns a copy with the same code and SQLSTATE and leaves this one
   * unchanged.
   */
  public SqlError(int code, String sqlState, String message) {
    this.code = code;
    this.sqlState = sqlState;
    this.message = message;
  }

  public int getErrorCode() {
    return code;
  }

  public String getSqlState() {
    return sqlState;
  }

  public String getMessage() {
    return message;
  }

  public SqlError withMessage(String message) {
    return new SqlError(code, sqlState, message);
  }
}
