/*
 * Holds a table's name, schema, catalog, description and named string properties, and converts it
 * to and from a flat row of strings. It counts as a view when other:isReport is true or its
 * TableType property is VIEW.
 */
package ZentaVan;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table or view: a QuickBase table, one of its saved reports, or a static table. Its named
 * properties carry the QuickBase ids ("other:tableId", "applicationId", "other:isReport", ...).
 */
public class ReportMetadata {
  private final String name;
  private String schema;
  private String catalog = "CData";
  private String description;
  /**
   * Hashtable rejects null values, so setProperty drops them instead of storing them.
   */
  private final Hashtable<String, String> properties = new Hashtable<String, String>();

  public ReportMetadata(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return getAttribute("other:tableId");
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getCategory() {
    return isView() ? "VIEW" : "TABLE";
  }

  public boolean isView() {
    return StringUtils.toBoolean(getAttribute("other:isReport"), false) || "VIEW".equals(getAttribute("TableType"));
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getAttribute(String name) {
    return properties.get(name);
  }

  public void setProperty(String name, String value) {
    if (value != null) {
      properties.put(name, value);
    }
  }

  /** The row an operation writes for this table. */
  public Map<String, String> toRow() {
    // Properties are copied first so the fixed columns override same-named ones; a report with a
    // stored TableType of TABLE is written as VIEW.
    Map<String, String> row = new LinkedHashMap<String, String>(properties);
    row.put("CatalogName", catalog);
    row.put("SchemaName", schema);
    row.put("TableName", name);
    row.put("TableType", getCategory());
    // Description is left out when unset, but SchemaName is written even when it is null.
    if (description != null) {
      row.put("Description", description);
    }
    return row;
  }

  public static ReportMetadata fromRow(Map<String, String> row) {
    // Every entry, the fixed columns included, also becomes a property; a row without CatalogName
    // leaves the catalog null rather than CData.
    ReportMetadata table = new ReportMetadata(row.get("TableName"));
    for (Map.Entry<String, String> entry : row.entrySet()) {
      table.setProperty(entry.getKey(), entry.getValue());
    }
    table.schema = row.get("SchemaName");
    table.catalog = row.get("CatalogName");
    table.description = row.get("Description");
    return table;
  }
}
