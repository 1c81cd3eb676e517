package ZentaVan;

/**
 * The rows of one result as the packet writers read them: columns, then row by row.
 */
interface ResultSource extends ColumnList {
  String getTableName();

  ColumnInfo[] getColumns();

  /**
   * Sources without separate metadata report false and describe themselves.
   */
  default boolean hasMetadata() {
    return false;
  }

  /**
   * Returns this source by default, so callers can always use the result even when hasMetadata is
   * false.
   */
  default ResultSource getMetadata() {
    return this;
  }

  boolean isStreaming();

  /** Moves to the next row; false after the last. */
  boolean next();

  int getRowCount();

  void close();

  /** Binary rows answer COM_STMT_EXECUTE, text rows COM_QUERY. */
  boolean isBinary();

  /** A value of the current row. */
  Object getValue(int column);

  /** A value as text; row -1 is the current row. */
  String getString(int row, int column);
}
