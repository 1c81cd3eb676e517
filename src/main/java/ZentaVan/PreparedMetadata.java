package ZentaVan;

/**
 * A prepared statement of a client: its SQL, result columns and parameters, with the parameter
 * types and the values sent in chunks (COM_STMT_SEND_LONG_DATA) until it is executed.
 */
final class PreparedMetadata {
  private final long statementId;
  public final String sql;
  private final ColumnInfo[] columns;
  public Object[] parameterTypes;
  public Object[] parameterValues;

  public PreparedMetadata(long statementId, String sql, ColumnInfo[] columns, int parameterCount) {
    this.statementId = statementId;
    this.sql = sql;
    this.columns = columns;
    // Both arrays get one slot per parameter, null until a type or value arrives.
    this.parameterTypes = new Object[parameterCount];
    this.parameterValues = new Object[parameterCount];
  }

  public long getStatementId() {
    return statementId;
  }

  public int getColumnCount() {
    return columns.length;
  }

  public int getParameterCount() {
    // Counted from parameterTypes; since the field is public, replacing that array changes the
    // count.
    return parameterTypes.length;
  }

  /** Parameters are announced as text; the client's own types come with each execute. */
  public ColumnInfo getParameter(int index) {
    // The index is not read; every parameter gets the same descriptor, type 253 with length 65535.
    return new ColumnInfo("", "?", 253, 65535, ProtocolConstants.COLLATION);
  }

  public ColumnInfo getColumn(int index) {
    // The index counts from 0; one outside 0..count-1 throws ArrayIndexOutOfBoundsException.
    return columns[index];
  }
}
