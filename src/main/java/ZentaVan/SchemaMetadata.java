/*
 * Answers catalog queries from an embedded statement's engine. getTables lists the engine's table
 * names that match the table pattern, but only when the requested types include VIEW. getColumns
 * takes those tables and asks the statement for each one's columns, keeping the ones that match
 * the column pattern. getCatalogEntries returns one def/information_schema entry when the schema
 * pattern matches that name. getTables does not filter on the catalog or schema arguments.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog of an embedded statement's own tables: the INFORMATION_SCHEMA views.
 */
final class SchemaMetadata {
  private final EmbeddedStatement statement;

  public SchemaMetadata(CatalogSource statement, ConnectionInfo unused) {
    // The cast means this class only works on an EmbeddedStatement; any other CatalogSource fails
    // with a ClassCastException here, at construction.
    this.statement = (EmbeddedStatement) statement;
  }

  /** The tables whose name matches; they are all system views. */
  public ReportMetadata[] getTables(String catalog, String schemaPattern, String tablePattern, String[] types) {
    List<ReportMetadata> tables = new ArrayList<ReportMetadata>();
    // A type list without VIEW, such as {"TABLE"}, loops over an empty list and returns no tables.
    for (String name : StringUtils.contains(types, "VIEW") ? statement.getEngine().tableNames() : new ArrayList<String>()) {
      if (StringUtils.matches(name, tablePattern)) {
        tables.add(new ReportMetadata(name));
      }
    }
    return tables.toArray(new ReportMetadata[0]);
  }

  /** The columns of the matching tables whose name matches the column pattern. */
  public FieldInfo[] getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern)
      throws DriverException {
    List<FieldInfo> columns = new ArrayList<FieldInfo>();
    // Asking for VIEW makes every engine table pass the type check, so only the table pattern
    // filters them.
    for (ReportMetadata table : getTables(catalog, schemaPattern, tablePattern, new String[] {"VIEW"})) {
      for (FieldInfo column : statement.getColumns(catalog, schemaPattern, table.getName())) {
        if (StringUtils.matches(column.getName(), columnPattern)) {
          columns.add(column);
        }
      }
    }
    return columns.toArray(new FieldInfo[0]);
  }

  public FieldMetadata[] getFieldMetadata(String catalog, String schemaPattern, String tablePattern) throws DriverException {
    return getColumns(catalog, schemaPattern, tablePattern, null);
  }

  public CatalogEntry[] getCatalogEntries(String catalog, String schemaPattern, String unused) {
    return StringUtils.matches("information_schema", schemaPattern)
        ? new CatalogEntry[] {new CatalogEntry("def", "information_schema")} : new CatalogEntry[0];
  }

  public void close() {
  }
}
