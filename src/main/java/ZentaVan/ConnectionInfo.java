package ZentaVan;

import java.util.Hashtable;

/**
 * The settings of one connection: its effective properties under their normalized names
 * (lowercase, no spaces or underscores), the caller's own properties, and its open state.
 */
public class ConnectionInfo implements CatalogSource, Context {
  private final String source;
  private final String connectionString;
  private final Hashtable properties;
  private final Hashtable userProperties;
  private DriverLog logger;
  private boolean open;
  private OperationFactory operationFactory;
  private final Hashtable<String, Object> sharedMemory = new Hashtable<String, Object>();
  private final Hashtable<String, ReportMetadata[]> tableCache = new Hashtable<String, ReportMetadata[]>();
  private final CatalogMetadataCache metadataCache = new CatalogMetadataCache(this);
  /** The most rows a query returns; -1 means no limit. */
  public int rowLimit = -1;

  public ConnectionInfo(
      String source, String connectionString, Hashtable properties, Hashtable userProperties) {
    this.source = source;
    this.connectionString = connectionString;
    this.properties = properties;
    this.userProperties = userProperties;
    // Read before the Other pairs are applied, so a MaxRows given only inside Other leaves
    // rowLimit at -1.
    this.rowLimit = getIntProperty("MaxRows", -1);
    // Other carries further settings as name=value pairs separated by ';' or line breaks; a
    // property set directly wins.
    String other = getProperty("Other");
    // Empty pieces, pieces without '=' and pieces with an empty name (split 0) are skipped. Only
    // the first '=' splits, so "Url=a=b" sets Url to "a=b".
    for (String pair : (other == null ? "" : other).split("[;\\r\\n]")) {
      int split = pair.indexOf('=');
      // Within Other the first pair for a name wins, because the name is set once that pair is
      // applied: "A=1;A=2" gives A=1.
      if (split > 0 && getProperty(pair.substring(0, split).trim()) == null) {
        setProperty(pair.substring(0, split).trim(), pair.substring(split + 1).trim());
      }
    }
  }

  public Hashtable getProperties() {
    return properties;
  }

  public String getConnectionString() {
    return connectionString;
  }

  /** The value under the normalized name, as text; null when it is not set. */
  public String getProperty(String name) {
    Object value = properties.get(StringUtils.normalize(name));
    return value == null ? null : value.toString();
  }

  public void setProperty(String name, Object value) {
    properties.put(StringUtils.normalize(name), value);
  }

  public int getIntProperty(String name, int defaultValue) {
    String value = getProperty(name);
    // Unset, empty or unparsable text gives the default. Surrounding spaces are allowed, so " 50 "
    // gives 50.
    if (StringUtils.isEmpty(value)) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** A flag the connection does not set takes the driver's setting in ConnectorRegistry.properties. */
  public boolean getBoolean(String name, boolean defaultValue) {
    String value = getProperty(name);
    // The registry is looked up by the name exactly as passed, not normalized. Its value counts
    // only when it is a Boolean.
    if (StringUtils.isEmpty(value) && ConnectorRegistry.properties.get(name) instanceof Boolean) {
      return (Boolean) ConnectorRegistry.properties.get(name);
    }
    // Any text but "true", ignoring case, is false; "yes" or "1" gives false.
    return StringUtils.isEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
  }

  /** The connection's log, or null when no Logfile is set. */
  public synchronized DriverLog getLogger() {
    String file = getProperty("Logfile");
    // The log is made once, on the first call with Logfile set; later changes to Logfile or
    // Verbosity do not replace it. The method is synchronized, so concurrent first calls share one
    // DriverLog.
    if (logger == null && !StringUtils.isEmpty(file)) {
      logger = new DriverLog(file, getIntProperty("Verbosity", 1));
    }
    return logger;
  }

  public void log(int level, LogCategory category, String message) {
    DriverLog log = getLogger();
    if (log != null) {
      log.log(level, category, message, new Object[0]);
    }
  }

  public boolean isOpen() {
    return open;
  }

  public void open() {
    open = true;
  }

  public void close() {
    open = false;
  }

  /** Values kept for the life of the connection. */
  public Hashtable<String, Object> getSharedMemory() {
    return sharedMemory;
  }

  public BatchRunner createBatchRunner(BatchOperation operation, ConnectionProperties settings) {
    return new BatchRunner(operation);
  }

  /** The rows of sys_schemas: BaseCatalogName, BaseSchemaName and the application's values. */
  public java.util.List<java.util.Map<String, String>> getSchemas() throws DriverException {
    return ScriptDispatcher.run(this, "sys_schemas", "GET", new Hashtable<String, Object>());
  }

  /** The tables and views whose schema and name match the patterns (null matches all). */
  public ReportMetadata[] getTables(String catalog, String schema, String table) throws DriverException {
    // The key leaves out the catalog and takes in both report settings, so changing either gives a
    // fresh listing. With schema "S", table "T%" and neither setting set, the key is
    // "S|T%|null|null".
    String key = schema + "|" + table + "|" + getProperty("IncludeTableReports") + "|" + getProperty("_IncludeTableReports");
    ReportMetadata[] cached = tableCache.get(key);
    // The cached array itself is returned and shared by every caller until clearMetadataCache;
    // callers must not change it.
    if (cached != null) {
      return cached;
    }
    java.util.List<ReportMetadata> tables = new java.util.ArrayList<ReportMetadata>();
    Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    // Without a schema, sys_tables lists every schema; the patterns are applied below.
    if (schema != null) {
      inputs.put("SchemaName", schema);
    }
    for (java.util.Map<String, String> row : ScriptDispatcher.run(this, "sys_tables", "GET", inputs)) {
      tables.add(ReportMetadata.fromRow(row));
    }
    // The report fetcher's own listing of base tables (_IncludeTableReports false) wants the
    // QuickBase tables only.
    if (!"false".equals(getProperty("_IncludeTableReports"))) {
      tables.addAll(ScriptDispatcher.getStaticTables());
    }
    // The filter covers the static tables too, so they obey the same schema and name patterns.
    tables.removeIf(t -> !StringUtils.matches(t.getSchema(), schema) || !StringUtils.matches(t.getName(), table));
    tableCache.put(key, tables.toArray(new ReportMetadata[0]));
    return tableCache.get(key);
  }

  @Override
  public String getCatalog() {
    // Always "CData", whatever the properties say.
    return "CData";
  }

  @Override
  public String getSchema() {
    return getProperty("Schema");
  }

  /** Refuses a kind of access (e.g. a write, disk I/O) for an operation when the connection is read-only. */
  public void checkPermission(String kind, String operation) throws DriverException {
    // kind is not consulted: with Readonly true, every kind is refused. Readonly goes through
    // getBoolean, so the driver's registered setting applies when the connection sets none.
    if (getBoolean("Readonly", false)) {
      throw ErrorMessages.error("The connection is read-only: " + operation + " is not allowed.");
    }
  }

  public TableTypes getTableTypes() {
    return new TableTypes();
  }

  /** The tables (type TABLE) or views (VIEW) whose schema and name match the patterns. */
  public ReportMetadata[] findTables(String catalog, String schema, String table, String[] types, SearchOptions options)
      throws DriverException {
    java.util.List<ReportMetadata> found = new java.util.ArrayList<ReportMetadata>();
    for (ReportMetadata metadata : getTables(catalog, schema, table)) {
      // A row is kept only when types holds the exact text "VIEW" or "TABLE" for it.
      if (StringUtils.contains(types, metadata.isView() ? "VIEW" : "TABLE")) {
        found.add(metadata);
      }
    }
    return found.toArray(new ReportMetadata[0]);
  }

  public FieldMetadata[] getFieldMetadata(String catalog, String schema, String table) throws DriverException {
    // The columns serve as the field metadata; no separate lookup is made.
    return getColumns(catalog, schema, table);
  }

  /** The stored procedures matching the pattern; the driver runs none yet, so the list is empty. */
  public ProcedureInfo.List findProcedures(String catalog, String schema, String procedure, boolean parameters) {
    return new ProcedureInfo.List();
  }

  /** The factory of the operations that run statements through this connection's JDBC connection. */
  public OperationFactory getOperationFactory() {
    return operationFactory;
  }

  public void setOperationFactory(OperationFactory operationFactory) {
    this.operationFactory = operationFactory;
  }

  /** The parameters of a statement, typed as the columns they are compared with (VARCHAR otherwise). */
  public FieldList describeParameters(String catalog, String schema, String sql) throws DriverException {
    SelectStatement statement = QueryParser.parse(sql);
    FieldInfo[] columns = getColumns(catalog, statement.getMainTable().getSchema(), statement.getMainTable().getName());
    FieldList parameters = new FieldList();
    int index = 0;
    // Parameters are numbered from 1 in the order the lexer meets '?' tokens. That number is what
    // parameterColumn is asked about in the WHERE clause.
    for (TokenStream tokens = new TokenStream(sql); !tokens.atEnd(); ) {
      if (tokens.next().type == LexerTokenType.PARAMETER) {
        String name = RowEvaluator.parameterColumn(statement.getQuery().getWhere(), ++index);
        FieldInfo parameter = new FieldInfo("?");
        parameter.setDataType("VARCHAR");
        for (FieldInfo column : columns) {
          // The last column whose name matches, ignoring case, wins. The column object itself is
          // returned, not a copy.
          parameter = column.getName().equalsIgnoreCase(name) ? column : parameter;
        }
        parameters.add(parameter);
      }
    }
    return parameters;
  }

  public void clearMetadataCache() {
    // Both caches must be cleared; clearing only tableCache would leave old columns in
    // metadataCache.
    tableCache.clear();
    metadataCache.clearCache();
  }

  /** The connection's catalog as the rewrite passes read it: each table's columns and metadata fetched once. */
  public CatalogMetadataCache getMetadataCache() {
    return metadataCache;
  }

  @Override
  public ReportMetadata[] getMetadata(String catalog, String schema, String table) throws DriverException {
    return queryMetadata(catalog, schema, table).toArray();
  }

  @Override
  public ReportMetadata[] getRelatedMetadata(String catalog, String schema, String table) throws DriverException {
    return queryRelatedMetadata(catalog, schema, table).toArray();
  }

  public ReportMetadataSet queryMetadata(String catalog, String schema, String table) throws DriverException {
    return new ReportMetadataSet(getTables(catalog, schema, table));
  }

  /** The saved reports of the matching tables, listed as views named <Table>_Report_<name>. */
  public ReportMetadataSet queryRelatedMetadata(String catalog, String schema, String table) throws DriverException {
    // Table "Orders" becomes the pattern "Orders_Report_%", and only views are kept.
    return new ReportMetadataSet(findTables(catalog, schema, table + "_Report_%", new String[] { "VIEW" }, null));
  }

  /** The columns of one table: a static table's from its script, a QuickBase table's from sys_tablecolumns. */
  @Override
  public FieldInfo[] getColumns(String catalog, String schema, String table) throws DriverException {
    // Static tables answer from their script without calling sys_tablecolumns. Nothing here is
    // cached.
    FieldInfo[] columns = ScriptDispatcher.getStaticColumns(schema, table);
    if (columns != null) {
      return columns;
    }
    java.util.List<FieldInfo> fields = new java.util.ArrayList<FieldInfo>();
    Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    // TableName is always sent; SchemaName only when a schema is given.
    inputs.put("TableName", table);
    if (schema != null) {
      inputs.put("SchemaName", schema);
    }
    for (java.util.Map<String, String> row : ScriptDispatcher.run(this, "sys_tablecolumns", "GET", inputs)) {
      fields.add(FieldInfo.fromRow(row));
    }
    return fields.toArray(new FieldInfo[0]);
  }
}
