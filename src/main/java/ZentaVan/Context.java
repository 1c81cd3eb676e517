package ZentaVan;

/**
 * The catalog a statement is resolved against: its tables' columns and metadata, and the default
 * catalog and schema.
 */
public interface Context {
  FieldInfo[] getColumns(String catalog, String schema, String table) throws Exception;

  ReportMetadata[] getMetadata(String catalog, String schema, String table) throws Exception;

  ReportMetadata[] getRelatedMetadata(String catalog, String schema, String table) throws Exception;

  FieldMetadata[] getFieldMetadata(String catalog, String schema, String table) throws Exception;

  /**
   * ConnectionInfo answers with the fixed catalog "CData", and getSchema gives its Schema
   * property.
   */
  String getCatalog();

  String getSchema();
}
