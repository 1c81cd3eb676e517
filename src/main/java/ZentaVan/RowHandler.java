package ZentaVan;

/**
 * Receives each row of a parsed response.
 */
public interface RowHandler {
  /**
   * Called once for each parsed row in turn; it may fail with DriverException.
   */
  void processRow(ResponseRow row) throws DriverException;
}
