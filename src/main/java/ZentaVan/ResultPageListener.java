package ZentaVan;

/**
 * Told when the last row of a response page is read, before that row is written.
 */
public interface ResultPageListener {
  /**
   * Runs while the page's last row is still unwritten.
   */
  void finishPage(RequestContext context) throws DriverException;
}
