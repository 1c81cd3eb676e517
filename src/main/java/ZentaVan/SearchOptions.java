package ZentaVan;

/**
 * How a table search runs: whether catalog schemas are expanded and whether every table is listed.
 */
final class SearchOptions {
  public boolean expandSchemas;
  public boolean includeAll;
}
