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
      boolean required, boolean refresh) throws DriverException {
    // Clearing the cache makes the table list below be read again.
    if (refresh) {
      connection.clearMetadataCache();
    }
    // All tables of the schema are listed and matched by name, ignoring case. The first match
    // wins, so with a null schema the same name in two schemas gives the first one listed.
    ReportMetadata[] tables = connection.getTables(catalog, schema, null);
    for (ReportMetadata found : tables) {
      if (found.getName().equalsIgnoreCase(table)) {
        return found;
      }
    }
    if (required) {
      // The schema prefix is shown only when a schema was given.
      throw ErrorMessages.error("The table " + (schema == null ? "" : schema + ".") + table + " was not found.");
    }
    return null;
  }

  public static FieldCatalog getFieldCatalog(ConnectionInfo connection, String catalog, String schema, String table)
      throws DriverException {
    try {
      // Any failure reading the columns becomes a driver error.
      return new FieldCatalog(connection.getMetadataCache().getColumns(catalog, schema, table));
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** The table the context's script runs for, in the context's SchemaName. */
  public static ReportMetadata findTable(RequestContext context, String table, boolean required) throws DriverException {
    // Never refreshes the cache.
    return findTable(context.getConnection(), null, context.getString("SchemaName"), table, required, false);
  }

  public static ReportMetadata findTable(ConnectionInfo connection, TableReference table) throws DriverException {
    // required is true, so this never returns null; a missing table throws.
    return findTable(connection, table.getCatalog(), table.getSchema(), table.getName(), true, false);
  }

  /** The columns of a table of the context's schema. */
  public static FieldCatalog getFieldCatalog(RequestContext context, String table) throws DriverException {
    return getFieldCatalog(context.getConnection(), null, context.getString("SchemaName"), table);
  }

  /**
   * Starts a result whose rows come keyed by field id: fieldIdMap gets the column name of each
   * selected column under its field id, for writeRow.
   */
  public static void writeHeader(ResultWriter output, FieldCatalog columns, SelectStatement.SelectList selectList,
      java.util.Hashtable fieldIdMap) throws DriverException {
    for (SelectItem item : selectList.getItems()) {
      // Items that name no column of the table add nothing.
      FieldInfo field = columns.getField(item.getName());
      if (field != null) {
        // Hashtable takes no null keys, so a selected column without other:fieldId throws
        // NullPointerException.
        fieldIdMap.put(field.getProperty("other:fieldId"), field.getName());
      }
    }
  }

  /** Writes a row of values keyed by field id under the column names of fieldIdMap. */
  public static void writeRow(ResultWriter output, java.util.Map<String, String> values, java.util.Hashtable fieldIdMap) {
    // Columns are put in the Hashtable's order, not the select order. A field id missing from the
    // values puts null.
    for (Object fieldId : fieldIdMap.keySet()) {
      output.put((String) fieldIdMap.get(fieldId), values.get(fieldId));
    }
    output.commitRow();
  }

  public static FieldCatalog getFieldCatalog(ConnectionInfo connection, TableReference table) throws DriverException {
    return getFieldCatalog(connection, table.getCatalog(), table.getSchema(), table.getName());
  }

  public static TableReference getTable(SelectStatement statement) {
    return statement.getQuery().getTable();
  }

  /** The inputs and outputs of a stored procedure script, with all their attributes. */
  public static FieldList getFieldList(ConnectionInfo connection, String catalog, String schema, String table)
      throws DriverException {
    FieldList list = new FieldList();
    for (FieldInfo field : ScriptDispatcher.getProcedureParameters(table)) {
      list.add(field);
    }
    return list;
  }

  /** A request that carries the connection's User and Password and asks for JSON. */
  public static HttpRequest createAuthenticatedRequest(ConnectionInfo connection) {
    HttpRequest request = new HttpRequest();
    request.setUser(connection.getProperty("User"));
    request.setPassword(connection.getProperty("Password"));
    request.setAccept("application/json");
    return request;
  }

  /** The application listed under the schema name, or null. */
  public static Application findSchema(ConnectionInfo connection, String catalog, String schema) throws DriverException {
    // Only the first application listed for the schema is used.
    Application[] found = new ConnectionProperties(connection, new java.util.Hashtable<String, Object>()).getApplications(schema);
    return found.length == 0 ? null : found[0];
  }

  /** Values kept for the connection between requests. */
  public static java.util.Map<String, Object> getSessionCache(RequestContext context) {
    return context.getConnection().getSharedMemory();
  }

  /** The operation's name in the scripts' attributes, e.g. "select" in other:select. */
  public static String operationName(Operation operation) {
    // For example, SELECT gives "select".
    return operation.name().toLowerCase();
  }

  /** The CUDKeyColumn entries that make a column a key for the operation. */
  public static String[] keyColumns(Operation operation) {
    // One entry: the operation's name.
    return new String[] { operationName(operation) };
  }

  /** Whether the comma separated operator list (e.g. "=,IN") holds the comparator. */
  public static boolean supportsOperator(String operators, ComparisonOperator comparator) {
    // Comparators without a symbol here are looked up by their enum name.
    String symbol = comparator == ComparisonOperator.EQUAL ? "=" : comparator == ComparisonOperator.NOT_EQUAL ? "!="
        : comparator == ComparisonOperator.SMALLER ? "<" : comparator == ComparisonOperator.SMALLER_EQUAL ? "<="
        : comparator == ComparisonOperator.BIGGER ? ">" : comparator == ComparisonOperator.BIGGER_EQUAL ? ">=" : comparator.name();
    return StringUtils.listContains(operators, symbol, true);
  }

  /** NUMBER for numeric data types, BOOLEAN for booleans, else the given type. */
  public static JsonType toJsonType(String dataType, JsonType otherwise) {
    String type = StringUtils.toKey(dataType);
    // These data types are written as JSON numbers.
    if (StringUtils.contains(new String[] { "int", "integer", "long", "short", "double", "float", "decimal" }, type)) {
      return JsonType.NUMBER;
    }
    return "bool".equals(type) || "boolean".equals(type) ? JsonType.BOOLEAN : otherwise;
  }

  /** Whether the statement reads a stored procedure script rather than a table. */
  public static boolean isSchemaQuery(StatementWrapper statement, ConnectionInfo connection) throws DriverException {
    // The table name plus ".rsb" names the schema document looked up.
    return SchemaRegistry.getQuickBaseSchema().hasSchemaDocument(getTable(statement.getSelectStatement()).getName() + ".rsb");
  }
}
