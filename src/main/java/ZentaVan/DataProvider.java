/*
 * Serves SCHEMATA, TABLES and COLUMNS as virtual tables: the constructor adds them to a map shared
 * with the caller, and execute binds the parameters of a single-table SELECT, finds the table by
 * its upper-case name and runs the query through RowEvaluator. The rows are rebuilt on each
 * execute from every database the TableSource names. The database whose name matches key, ignoring
 * case, is described from this provider's own virtual tables. Every other database is described
 * from its backend's getTables and getColumns.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Serves the INFORMATION_SCHEMA tables SCHEMATA, TABLES and COLUMNS from the catalogs of the
 * databases registered, and runs queries on them.
 */
final class DataProvider implements ExecutionEngine {
  /**
   * Lists the database names and resolves each one to a backend; it is asked again on every read,
   * so the rows follow the current registrations.
   */
  private final TableSource source;
  /**
   * Shared with the caller: the constructor adds the three tables to it, and lookups, describe and
   * tableNames all read it.
   */
  private final Hashtable<String, VirtualTable> tables;
  /**
   * Name of the database whose tables are this provider's own; compared ignoring case.
   */
  private final String key;
  private SchemaMetadata metadata;

  public DataProvider(CatalogSource catalogSource, TableSource source, TableRegistry registry, Hashtable<String, VirtualTable> tables,
      String key, QueryListener listener) {
    this.source = source;
    this.tables = tables;
    this.key = key;
    for (VirtualTable table : new VirtualTable[] {
        new VirtualTable("SCHEMATA", "CATALOG_NAME", "SCHEMA_NAME", "DEFAULT_CHARACTER_SET_NAME", "DEFAULT_COLLATION_NAME"),
        new VirtualTable("TABLES", "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE"),
        new VirtualTable("COLUMNS", "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "ORDINAL_POSITION",
            "IS_NULLABLE", "DATA_TYPE", "COLUMN_KEY")}) {
      // Stored under the upper-case names, replacing any entry of the same name already in the
      // map.
      tables.put(table.name, table);
    }
  }

  public void setMetadata(SchemaMetadata metadata) {
    this.metadata = metadata;
  }

  public List<String> tableNames() {
    return new ArrayList<String>(tables.keySet());
  }

  @Override
  public ResultHandle prepare(StatementWrapper statement) throws DriverException {
    return new ResultHandle(statement);
  }

  @Override
  public Result execute(ResultHandle handle, ParameterList params, int flags) throws DriverException {
    // Expects a SELECT on a single table; parameters are bound into the query before the table is
    // looked up.
    SelectQuery query = (SelectQuery) handle.getStatement().getSelectStatement().getQuery();
    RowEvaluator.bind(query, params);
    VirtualTable table = table(query.getTable().getName());
    try {
      // rows receives the upper-case name from the VirtualTable, which its equals checks rely on.
      return new RowEvaluator(query, table.columns).evaluate(rows(table.name));
    } catch (DriverException e) {
      // A DriverException passes out unchanged; any other exception is wrapped once.
      throw e;
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  @Override
  public FieldInfo[] describe(TableReference table) throws DriverException {
    return table(table.getName()).columns;
  }

  private VirtualTable table(String name) throws DriverException {
    // Upper-casing lets 'columns' find COLUMNS; a null name gives the same error as an unknown
    // one.
    VirtualTable table = name == null ? null : tables.get(name.toUpperCase());
    if (table == null) {
      throw ErrorMessages.error("Unknown table '" + name + "' in information_schema.");
    }
    return table;
  }

  /** The rows of a table, made from the registered databases' catalogs when it is read. */
  private List<Map<String, String>> rows(String table) throws Exception {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    for (String database : source.names()) {
      ConnectionBase backend = source.resolve(database);
      if (table.equals("SCHEMATA")) {
        // SCHEMATA needs one row per database and no catalog read, e.g. two registered databases
        // give two rows.
        rows.add(row(table, "def", database, "utf8mb4", "utf8mb4_general_ci"));
        continue;
      }
      // The database named by key lists this provider's own tables instead of asking its backend.
      boolean self = database.equalsIgnoreCase(key);
      List<ReportMetadata> found = new ArrayList<ReportMetadata>();
      for (String name : self ? tableNames() : new ArrayList<String>()) {
        found.add(new ReportMetadata(name));
      }
      if (!self) {
        found.addAll(java.util.Arrays.asList(backend.getTables(null, backend.schema, null)));
      }
      for (ReportMetadata metadata : found) {
        if (table.equals("TABLES")) {
          // Own tables show as SYSTEM VIEW; others show as VIEW or BASE TABLE according to the
          // backend's metadata.
          rows.add(row(table, "def", database, metadata.getName(), self ? "SYSTEM VIEW" : metadata.isView() ? "VIEW" : "BASE TABLE"));
          continue;
        }
        // Own tables are described from their VirtualTable columns; others are described by the
        // backend.
        FieldInfo[] columns = self ? describe(TableReference.of(metadata.getName()).build())
            : backend.getColumns(null, metadata.getSchema(), metadata.getName());
        for (int i = 0; i < columns.length; i++) {
          // ORDINAL_POSITION counts from 1, so the third column gives "3"; IS_NULLABLE is YES or
          // NO, and COLUMN_KEY is PRI or empty.
          rows.add(row(table, "def", database, metadata.getName(), columns[i].getName(), String.valueOf(i + 1),
              columns[i].isNullable() ? "YES" : "NO", columns[i].getDataType(), columns[i].isKey() ? "PRI" : ""));
        }
      }
    }
    return rows;
  }

  private Map<String, String> row(String table, String... values) {
    Map<String, String> row = new HashMap<String, String>();
    for (int i = 0; i < values.length; i++) {
      // Values pair with the table's columns by position: for TABLES, values[0] "def" goes under
      // TABLE_CATALOG and values[3] goes under TABLE_TYPE.
      row.put(tables.get(table).columns[i].getName(), values[i]);
    }
    return row;
  }
}
