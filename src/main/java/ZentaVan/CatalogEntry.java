package ZentaVan;

/**
 * A catalog and schema a backend holds.
 */
final class CatalogEntry {
  public final String catalog;
  public final String schema;

  /**
   * Both names are stored exactly as passed, and neither field can change later.
   */
  public CatalogEntry(String catalog, String schema) {
    this.catalog = catalog;
    this.schema = schema;
  }
}
