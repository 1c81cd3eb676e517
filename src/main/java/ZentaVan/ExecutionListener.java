package ZentaVan;

/**
 * Runs a statement as REST requests: handleRequest reads one page into the request context's
 * rows, drainIterator hands them on and names the next page's token in the response.
 */
public interface ExecutionListener {
  void handleRequest(ConnectionInfo connection, SelectStatement statement, ExecutionContext context)
      throws DriverException;

  /**
   * The default does nothing.
   */
  default void onPrepare(RowIterator rows) throws DriverException {
  }

  /** Hands on every row; nothing follows. */
  default void drainIterator(RowIterator rows, ExecutionContext context) throws DriverException {
    // The default leaves the response's next-page token untouched.
    while (rows.hasMore()) {
      rows.advance(context.getRequestContext());
    }
  }
}
