package ZentaVan;

/**
 * Told of the steps of a query: status 2 gives the SQL that runs.
 */
interface QueryListener {
  /**
   * Status 2 carries the SQL as message; other status values are not defined by this interface.
   */
  void onStatus(int status, String name, String message);
}
