package ZentaVan;

/**
 * Rows read forward with a cursor; columns are numbered from 1.
 */
public interface ResultTable {
  /**
   * The returned index is 1-based, matching getString.
   */
  int findColumn(String name);

  int getRowCount();

  boolean next();

  /**
   * Reads from the row reached by the last next call.
   */
  String getString(int column) throws DriverException;
}
