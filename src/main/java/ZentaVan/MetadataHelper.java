package ZentaVan;

/**
 * Looks up tables and their columns through the connection's metadata.
 */
public final class MetadataHelper {
  private MetadataHelper() {
  }

  /**
   * The table or view of that name (without regard to case) in the schema, or in any schema when
   * schema is null; with required, a missing table is an error, otherwise null. With refresh the
   * connection's cached table list is read again.
   */
  public static ReportMetadata findTable(ConnectionInfo connection, String catalog, String schema, String table,
      boolean required, boolean refresh) throws SQLException2 {
    if (refresh) {
      connection.clearMetadataCache();
    }
    ReportMetadata[] tables = connection.getTables(catalog, schema, null);
    for (ReportMetadata found : tables) {
      if (found.getName().equalsIgnoreCase(table)) {
        return found;
      }
    }
    if (required) {
      throw ErrorMessages.error("The table " + (schema == null ? "" : schema + ".") + table + " was not found.");
    }
    return null;
  }

  public static FieldCatalog getFieldCatalog(ConnectionInfo connection, String catalog, String schema, String table)
      throws SQLException2 {
    return new FieldCatalog(connection.getColumns(catalog, schema, table));
  }
}
