package ZentaVan;

/**
 * Keys of cached metadata: catalog, schema and table joined, ignoring case as the catalog does.
 */
final class CacheKeys {
  private CacheKeys() {
  }

  static String build(String catalog, String schema, String table) {
    // Lowercased, so names differing only in case share a key. A null part appears as "null".
    return (catalog + "." + schema + "." + table).toLowerCase();
  }
}
