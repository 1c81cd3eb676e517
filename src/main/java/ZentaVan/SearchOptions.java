package ZentaVan;

/**
 * How a table search runs: whether catalog schemas are expanded and whether every table is listed.
 * The driver's table search always lists the tables of every schema that matches.
 */
final class SearchOptions {
  /**
   * Both flags stay false until set.
   */
  public boolean expandSchemas;
  public boolean includeAll;
}
