package ZentaVan;

import java.util.Map;

/**
 * A QuickBase application, listed as a schema: the row that the schema listing gave for it.
 */
public class Application {
  private final Map<String, String> row;

  public Application(Map<String, String> row) {
    this.row = row;
  }

  /**
   * Null when the listing row has no such column.
   */
  public String get(String name) {
    return row.get(name);
  }

  /** The schema name the application is listed under. */
  public String getSchemaName() {
    return row.get("BaseSchemaName");
  }
}
