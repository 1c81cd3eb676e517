/*
 * Serves a result already held in memory as a ResultSource. A cursor starts before the first row
 * and moves through the list with next, and getValue and getString read the row under it.
 */
package ZentaVan;

import java.util.List;

/**
 * A result held in memory: its column definitions and rows, read one after the other.
 */
final class BufferedRows implements ResultSource {
  private final String tableName;
  private final ColumnInfo[] columns;
  private final List<Object[]> rows;
  private final boolean binary;
  /**
   * -1 means before the first row, so getValue must not be called until next has returned true.
   */
  private int current = -1;

  public BufferedRows(String tableName, ColumnInfo[] columns, List<Object[]> rows, boolean binary) {
    this.tableName = tableName;
    this.columns = columns;
    this.rows = rows;
    this.binary = binary;
  }

  /** The rows of a driver result. */
  public static BufferedRows of(String tableName, Result result, boolean binary) {
    return new BufferedRows(tableName, ColumnInfoFactory.fromMetaData(result.getMetaData()), result.getRows(), binary);
  }

  public String getTableName() {
    return tableName;
  }

  public ColumnInfo[] getColumns() {
    return columns;
  }

  public int getColumnCount() {
    return columns.length;
  }

  public ColumnInfo getColumn(int index) {
    return columns[index];
  }

  public boolean isStreaming() {
    return true;
  }

  public boolean next() {
    // The cursor moves on even past the end, so once next returns false, later calls keep
    // returning false.
    return ++current < rows.size();
  }

  public int getRowCount() {
    return rows.size();
  }

  public void close() {
  }

  public boolean isBinary() {
    return binary;
  }

  public Object getValue(int column) {
    return rows.get(current)[column];
  }

  public String getString(int row, int column) {
    // A row of -1 reads the cursor's row; any other number reads that row directly and leaves the
    // cursor where it is.
    Object value = rows.get(row == -1 ? current : row)[column];
    return value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
  }
}
