package ZentaVan;

/**
 * The area a log line belongs to.
 */
public enum LogCategory {
  /**
   * Log lines are grouped by these values.
   */
  LICENSING, D
}
