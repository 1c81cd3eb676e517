package ZentaVan;

import java.util.Vector;

/**
 * Lists the databases served whose names match a pattern (null matches all), with their collation.
 */
final class SchemaLister {
  private SchemaLister() {
  }

  /**
   * Each row is {database name, collation}.
   */
  public static Vector list(ProtocolSession session, TableRegistry catalog, String schemaPattern) {
    Vector<Object[]> rows = new Vector<Object[]>();
    for (String name : catalog.names()) {
      if (StringUtils.matches(name, schemaPattern)) {
        // Every database reports the same fixed collation.
        rows.add(new Object[] {name, "utf8mb4_general_ci"});
      }
    }
    return rows;
  }
}
