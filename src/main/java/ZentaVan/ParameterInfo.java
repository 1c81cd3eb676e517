package ZentaVan;

/**
 * A '?' parameter of a prepared statement: its position and the column it is compared with or
 * assigned to, when the statement names one.
 */
public class ParameterInfo {
  private final int index;
  private final String columnName;

  /**
   * Both fields are final; the index is the position of the ? in the statement.
   */
  public ParameterInfo(int index, String columnName) {
    this.index = index;
    this.columnName = columnName;
  }

  public int getIndex() {
    return index;
  }

  public String getColumnName() {
    return columnName;
  }
}
