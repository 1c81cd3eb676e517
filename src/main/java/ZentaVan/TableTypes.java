package ZentaVan;

/**
 * The table types of a connection: tables (QuickBase tables, static tables) and views (reports).
 */
final class TableTypes {
  /**
   * A new array on each call, so callers may change it freely.
   */
  public String[] tables() {
    return new String[] {"TABLE"};
  }

  public String[] views() {
    return new String[] {"VIEW"};
  }
}
