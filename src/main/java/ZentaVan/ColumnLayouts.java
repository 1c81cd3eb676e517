package ZentaVan;

/**
 * The columns of the listings the server makes itself.
 */
final class ColumnLayouts {
  private ColumnLayouts() {
  }

  /** Name and collation of a database: as SHOW DATABASES, or as INFORMATION_SCHEMA.SCHEMATA names them. */
  public static ColumnInfo[] schemaColumns(boolean informationSchema) {
    // Only the names differ between the two forms; both are VARCHAR, so both become text columns.
    return new ColumnInfo[] {
        ColumnInfoFactory.fromSqlType(informationSchema ? "SCHEMA_NAME" : "Database", java.sql.Types.VARCHAR),
        ColumnInfoFactory.fromSqlType(informationSchema ? "DEFAULT_COLLATION_NAME" : "Collation", java.sql.Types.VARCHAR)};
  }
}
