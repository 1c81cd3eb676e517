package ZentaVan;

/**
 * Columns read by position.
 */
interface ColumnList {
  /**
   * The number of columns that getColumn can be asked for.
   */
  int getColumnCount();

  ColumnInfo getColumn(int index);
}
