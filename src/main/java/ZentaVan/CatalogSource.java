package ZentaVan;

/**
 * The source of a connection's catalog: its default catalog and schema, and the columns of a
 * table.
 */
public interface CatalogSource {
  /**
   * The columns of one table; a failure surfaces as DriverException.
   */
  FieldInfo[] getColumns(String catalog, String schema, String table) throws DriverException;

  /** The tables and views whose schema and name match. */
  ReportMetadata[] getMetadata(String catalog, String schema, String table) throws DriverException;

  /** The views that belong to the matching tables (their saved reports). */
  ReportMetadata[] getRelatedMetadata(String catalog, String schema, String table) throws DriverException;

  /**
   * The connection's default catalog; getSchema gives its default schema.
   */
  String getCatalog();

  String getSchema();

  /** Sets a connection option; a source without options ignores it. */
  default void setOption(ConnectionOption option) {
  }
}
