package ZentaVan;

/**
 * A backend that describes the other databases (INFORMATION_SCHEMA): they are registered with it.
 */
interface SchemaSource {
  /**
   * Each connection registered here is one more database the schema source describes.
   */
  void register(String name, ConnectionBase connection);

  void commit() throws Exception;

  CatalogEntry[] getCatalogEntries(String catalog, String schemaPattern) throws Exception;

  void setOption(ConnectionOption option);
}
