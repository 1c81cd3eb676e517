/*
 * Answers JDBC metadata questions about a QuickBase connection. Tables, columns and schemas come
 * from the connection's ConnectionInfo, while procedures, their parameters and indexes come from
 * ScriptDispatcher. Each call that returns a list builds Object[] rows in the same order as a
 * space-separated string of column names. It then passes them to result, which types a column as
 * int when any row holds an Integer there, or to emptyResult for lists that always have no rows.
 * Both helpers build the ResultSet through the connection's class factory. Capability questions
 * are fixed constants, and every getMax method returns 0.
 */
package ZentaVan;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.JDBCType;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * Describes the QuickBase data source. Its procedures are the driver's procedure scripts and its
 * indexes each table's key and unique fields; QuickBase has no keys between tables, privileges or
 * user-defined types, so those lists are empty result sets with the JDBC columns.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData {
  /**
   * The connection this metadata describes. It supplies the URL, the read-only flag, the
   * ConnectionInfo behind every table, column and schema list, and the class factory that builds
   * each ResultSet returned here. getConnection hands it back as a java.sql.Connection, so it must
   * be assignable to that type.
   */
  protected final ConnectionHandle connection;

  /**
   * Only stores the handle. Nothing is fetched here, so a failing data source shows up at the
   * first metadata call that reads from it.
   */
  public BaseDatabaseMetaData(ConnectionHandle connection) throws SQLException {
    this.connection = connection;
  }

  /** An empty result with the given space-separated text columns. */
  protected ResultSet emptyResult(String columnNames) throws SQLException {
    // Names must be separated by exactly one space, because String.split(" ") turns a double space
    // into an empty name. For example, "A  B" gives the three names A, an empty name and B.
    String[] names = columnNames.split(" ");
    // Each column gets only its name and keeps FieldInfo's default type, since there is no row to
    // type it by, unlike in result.
    FieldInfo[] columns = new FieldInfo[names.length];
    for (int i = 0; i < names.length; i++) {
      columns[i] = new FieldInfo(names[i]);
    }
    // The row list is new and empty, so the result has the full column layout and no rows.
    return connection.getClassFactory()
        .createResultSet(new Result(columns, new ArrayList<Object[]>()), connection);
  }

  /** A result with the given space-separated columns; a column whose values are Integer is an INTEGER column. */
  protected ResultSet result(String columnNames, List<Object[]> rows) throws SQLException {
    // Each row must hold at least as many values as there are names, in the same order, or row[i]
    // throws ArrayIndexOutOfBoundsException. Every caller in this class builds its rows to match
    // its column string one to one.
    String[] names = columnNames.split(" ");
    FieldInfo[] columns = new FieldInfo[names.length];
    for (int i = 0; i < names.length; i++) {
      columns[i] = new FieldInfo(names[i]);
      // Every row is scanned for column i, so one Integer anywhere types the whole column as int.
      // A column of nulls, Strings, Booleans or Shorts keeps the default type. For example,
      // PROCEDURE_TYPE in getProcedures holds a boxed int constant and becomes int, while REMARKS
      // stays text. With no rows, no column is typed.
      for (Object[] row : rows) {
        if (row[i] instanceof Integer) {
          columns[i].setDataType("int");
        }
      }
    }
    return connection.getClassFactory().createResultSet(new Result(columns, rows), connection);
  }

  /**
   * Width reported as precision, length or COLUMN_SIZE. 10 and 19 are the digit counts of
   * Integer.MAX_VALUE (2147483647) and Long.MAX_VALUE. 10, 8 and 23 are the lengths of yyyy-MM-dd,
   * HH:mm:ss and yyyy-MM-dd HH:mm:ss.SSS. DOUBLE and DECIMAL share 15, and any other code, text
   * types included, gets 2000.
   */
  private static int columnSize(int sqlType) {
    switch (sqlType) {
      case Types.INTEGER:
        return 10;
      case Types.BIGINT:
        return 19;
      case Types.DOUBLE:
      case Types.DECIMAL:
        return 15;
      case Types.BOOLEAN:
        return 1;
      case Types.DATE:
        return 10;
      case Types.TIME:
        return 8;
      case Types.TIMESTAMP:
        return 23;
      default:
        return 2000;
    }
  }

  /**
   * Fixed answers; no rights are checked against the data source.
   */
  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    return true;
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    return true;
  }

  /**
   * The URL, the user (the User property of ConnectionInfo) and the read-only state are all read
   * from the connection on each call, not cached here.
   */
  @Override
  public String getURL() throws SQLException {
    return connection.getUrl();
  }

  @Override
  public String getUserName() throws SQLException {
    return connection.getConnectionInfo().getProperty("User");
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  /**
   * Of the four null-ordering flags, only nullsAreSortedLow answers true: nulls sort as if they
   * were the lowest value.
   */
  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    return true;
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    return false;
  }

  @Override
  public String getDatabaseProductName() throws SQLException {
    return "QuickBase";
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return "v1";
  }

  @Override
  public String getDriverName() throws SQLException {
    return "QuickBase JDBC Driver";
  }

  /**
   * Built from the two methods below, so it reads "26.0"; changing either number changes this
   * string too.
   */
  @Override
  public String getDriverVersion() throws SQLException {
    return getDriverMajorVersion() + "." + getDriverMinorVersion();
  }

  @Override
  public int getDriverMajorVersion()  {
    return 26;
  }

  @Override
  public int getDriverMinorVersion()  {
    return 0;
  }

  @Override
  public boolean usesLocalFiles() throws SQLException {
    return false;
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    return false;
  }

  /**
   * Identifiers, quoted or not, are reported as kept in their given case rather than folded to
   * upper or lower case. The quote character is the double quote from getIdentifierQuoteString.
   */
  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return "\"";
  }

  @Override
  public String getSQLKeywords() throws SQLException {
    return "";
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    return "";
  }

  @Override
  public String getStringFunctions() throws SQLException {
    return "";
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    return "";
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    return "";
  }

  /**
   * JDBC callers put a backslash before _ or % in a pattern argument to mean that character
   * itself. The pattern arguments reach StringUtils.matches unchanged.
   */
  @Override
  public String getSearchStringEscape() throws SQLException {
    return "\\";
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    return "";
  }

  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    return true;
  }

  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsConvert() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    return false;
  }

  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOuterJoins() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    return true;
  }

  @Override
  public String getSchemaTerm() throws SQLException {
    return "schema";
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    return "procedure";
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    return "catalog";
  }

  @Override
  public boolean isCatalogAtStart() throws SQLException {
    return false;
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    return ".";
  }

  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsUnion() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    return false;
  }

  /**
   * Every getMax method here returns 0, which JDBC reads as no limit or an unknown limit.
   */
  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxConnections() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxRowSize() throws SQLException {
    return 0;
  }

  @Override
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    return false;
  }

  @Override
  public int getMaxStatementLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxStatements() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxTableNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    return 0;
  }

  /**
   * Matches supportsTransactions returning false, and supportsTransactionIsolationLevel accepts
   * only this level.
   */
  @Override
  public int getDefaultTransactionIsolation() throws SQLException {
    return Connection.TRANSACTION_NONE;
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    return level == Connection.TRANSACTION_NONE;
  }

  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    return false;
  }

  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    return false;
  }

  /**
   * One row per procedure name from ScriptDispatcher that matches procedureNamePattern. The
   * catalog and schema columns stay null and the name is repeated as SPECIFIC_NAME, so the nine
   * values line up with the nine column names.
   */
  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (String name : ScriptDispatcher.getProcedures(false)) {
      if (StringUtils.matches(name, procedureNamePattern)) {
        // procedureResultUnknown boxes to an Integer, which makes result type PROCEDURE_TYPE as
        // int.
        rows.add(new Object[] { null, null, name, null, null, null, null, procedureResultUnknown, name });
      }
    }
    return result("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME RESERVED1 RESERVED2 RESERVED3 REMARKS PROCEDURE_TYPE SPECIFIC_NAME", rows);
  }

  /** Each procedure's inputs (procedureColumnIn), then its outputs (procedureColumnResult), as its script lists them. */
  @Override
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (String name : ScriptDispatcher.getProcedures(false)) {
      // position counts every parameter of the procedure, whether it is filtered out or not, so
      // ORDINAL_POSITION keeps the parameter's place in the full list. With parameters a, b and c
      // and a columnNamePattern that matches only c, the single row says 3. The count restarts for
      // each procedure.
      int position = 0;
      // A procedure whose name fails the pattern contributes an empty array, so its parameters are
      // never fetched.
      for (FieldInfo field : StringUtils.matches(name, procedureNamePattern) ? ScriptDispatcher.getProcedureParameters(name) : new FieldInfo[0]) {
        position++;
        if (StringUtils.matches(field.getName(), columnNamePattern)) {
          // IsInput decides COLUMN_TYPE. With false passed as the fallback, any parameter not read
          // as input is listed as procedureColumnResult.
          boolean input = StringUtils.toBoolean(field.getProperty("IsInput"), false);
          int sqlType = field.getSqlType();
          // Twenty values for the twenty column names: PRECISION and LENGTH both take columnSize,
          // SCALE is null and RADIX is 10. JDBCType.valueOf(int) throws IllegalArgumentException
          // for a code that is not a java.sql.Types value, so getSqlType must return a known code.
          rows.add(new Object[] { null, null, name, field.getName(), input ? procedureColumnIn : procedureColumnResult, sqlType,
              JDBCType.valueOf(sqlType).getName(), columnSize(sqlType), columnSize(sqlType), null, 10,
              field.isNullable() ? procedureNullable : procedureNoNulls, field.getProperty("desc"), field.getProperty("default"),
              null, null, null, position, field.isNullable() ? "YES" : "NO", name });
        }
      }
    }
    return result("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE DATA_TYPE TYPE_NAME PRECISION LENGTH SCALE RADIX NULLABLE REMARKS COLUMN_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH ORDINAL_POSITION IS_NULLABLE SPECIFIC_NAME", rows);
  }

  @Override
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String types[]) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // ConnectionInfo.getTables does the catalog, schema and name matching; only the types filter
    // is applied here.
    for (ReportMetadata table : connection.getConnectionInfo().getTables(catalog, schemaPattern, tableNamePattern)) {
      // A null types array keeps every table. Otherwise the table's category must be one of the
      // requested types; for example, types {"VIEW"} drops a table whose category is TABLE.
      if (types == null || StringUtils.contains(types, table.getCategory(), true)) {
        rows.add(new Object[] { table.getCatalog(), table.getSchema(), table.getName(), table.getCategory(),
            table.getDescription(), null, null, null, null, null });
      }
    }
    // Sorts by TABLE_TYPE, then TABLE_SCHEM, then TABLE_NAME in String's natural order. A null in
    // any of these three values makes the comparator throw NullPointerException, so each table
    // must supply them. TABLE_CAT is not a sort key.
    rows.sort(Comparator.comparing((Object[] row) -> (String) row[3]).thenComparing(row -> (String) row[1])
        .thenComparing(row -> (String) row[2]));
    // No value here is an Integer, so every column keeps the default type. TYPE_CAT through
    // REF_GENERATION are null in every row.
    return result("TABLE_CAT TABLE_SCHEM TABLE_NAME TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME SELF_REFERENCING_COL_NAME REF_GENERATION", rows);
  }

  @Override
  public ResultSet getSchemas() throws SQLException {
    // Passes null for both arguments, leaving getSchemas(String, String) and StringUtils.matches
    // to decide what a null pattern lets through.
    return getSchemas(null, null);
  }

  @Override
  public ResultSet getCatalogs() throws SQLException {
    // No catalogs are listed, so this is only the TABLE_CAT column with no rows.
    return emptyResult("TABLE_CAT");
  }

  @Override
  public ResultSet getTableTypes() throws SQLException {
    // A fixed list of two types; these are the names a caller can pass in the types filter of
    // getTables.
    List<Object[]> rows = new ArrayList<Object[]>();
    rows.add(new Object[] { "TABLE" });
    rows.add(new Object[] { "VIEW" });
    return result("TABLE_TYPE", rows);
  }

  @Override
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    ConnectionInfo info = connection.getConnectionInfo();
    // Tables are matched as in getTables. Each table's columns are then read with the table's own
    // schema and name rather than the caller's patterns, so a pattern resolves to real names
    // before any column lookup.
    for (ReportMetadata table : info.getTables(catalog, schemaPattern, tableNamePattern)) {
      // position counts every field of the table before columnNamePattern is applied, so
      // ORDINAL_POSITION is the field's place among all the table's fields. It starts again at 1
      // for each table.
      int position = 0;
      for (FieldInfo field : info.getColumns(catalog, table.getSchema(), table.getName())) {
        position++;
        if (StringUtils.matches(field.getName(), columnNamePattern)) {
          int sqlType = field.getSqlType();
          // Thirty-three values: first the 24 standard JDBC columns, then nine extra columns read
          // by name from the FieldInfo. In the standard part, COLUMN_SIZE comes from columnSize,
          // BUFFER_LENGTH and DECIMAL_DIGITS are null, NUM_PREC_RADIX is 10, and IS_AUTOINCREMENT
          // and IS_GENERATEDCOLUMN are NO. The extra columns are the key flag, field id and type,
          // the required, unique, insertable and updateable flags, the choices and the supported
          // operators. DATA_TYPE, COLUMN_SIZE, NUM_PREC_RADIX, NULLABLE and ORDINAL_POSITION hold
          // Integers, so they become int columns.
          rows.add(new Object[] { table.getCatalog(), table.getSchema(), table.getName(), field.getName(), sqlType,
              JDBCType.valueOf(sqlType).getName(), columnSize(sqlType), null, null, 10,
              field.isNullable() ? columnNullable : columnNoNulls, field.getProperty("Description"), null, null, null,
              null, position, field.isNullable() ? "YES" : "NO", null, null, null, null, "NO", "NO",
              StringUtils.toText(field.isKey()), field.getProperty("other:fieldId"), field.getProperty("other:fieldType"),
              field.getProperty("IsRequired"), field.getProperty("IsUnique"), field.getProperty("IsInsertable"),
              field.getProperty("IsUpdateable"), field.choices, field.getProperty("other:supportedoperators") });
        }
      }
    }
    // The names must follow the row's value order. Adding a value to the row means adding its name
    // at the same place, or result reads each column from the wrong index.
    return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE TYPE_NAME COLUMN_SIZE BUFFER_LENGTH"
        + " DECIMAL_DIGITS NUM_PREC_RADIX NULLABLE REMARKS COLUMN_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH"
        + " ORDINAL_POSITION IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE IS_AUTOINCREMENT"
        + " IS_GENERATEDCOLUMN IsKey FieldId FieldType IsRequired IsUnique IsInsertable IsUpdateable Choices"
        + " SupportedOperators", rows);
  }

  /**
   * Column privileges, table privileges, best row identifiers and version columns return their
   * JDBC column layouts with no rows, whatever the arguments.
   */
  @Override
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    return emptyResult("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE");
  }

  @Override
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return emptyResult("TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE");
  }

  @Override
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    return emptyResult("SCOPE COLUMN_NAME DATA_TYPE TYPE_NAME COLUMN_SIZE BUFFER_LENGTH DECIMAL_DIGITS PSEUDO_COLUMN");
  }

  @Override
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    return emptyResult("SCOPE COLUMN_NAME DATA_TYPE TYPE_NAME COLUMN_SIZE BUFFER_LENGTH DECIMAL_DIGITS PSEUDO_COLUMN");
  }

  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    ConnectionInfo info = connection.getConnectionInfo();
    // MetadataHelper.findTable resolves the arguments to one table. Its own schema and name, not
    // the caller's strings, are then used to read the columns.
    ReportMetadata found = MetadataHelper.findTable(info, catalog, schema, table, true, false);
    int sequence = 0;
    for (FieldInfo field : info.getColumns(catalog, found.getSchema(), found.getName())) {
      // Only key fields take a number, since ++sequence runs just for them, so KEY_SEQ starts at 1
      // and follows field order. For fields id (key), title and code (key), id gets 1 and code
      // gets 2, both under PK_ followed by the table name.
      if (field.isKey()) {
        rows.add(new Object[] { found.getCatalog(), found.getSchema(), found.getName(), field.getName(), ++sequence,
            "PK_" + found.getName() });
      }
    }
    return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME KEY_SEQ PK_NAME", rows);
  }

  /**
   * Imported keys, exported keys and cross references share one 14-column layout and always return
   * it with no rows.
   */
  @Override
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    return emptyResult("PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ UPDATE_RULE DELETE_RULE FK_NAME PK_NAME DEFERRABILITY");
  }

  @Override
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    return emptyResult("PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ UPDATE_RULE DELETE_RULE FK_NAME PK_NAME DEFERRABILITY");
  }

  @Override
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    return emptyResult("PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ UPDATE_RULE DELETE_RULE FK_NAME PK_NAME DEFERRABILITY");
  }

  @Override
  public ResultSet getTypeInfo() throws SQLException {
    // The type list is empty. Type names reach callers only as the JDBCType names in getColumns
    // and getProcedureColumns.
    return emptyResult("TYPE_NAME DATA_TYPE PRECISION LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS NULLABLE CASE_SENSITIVE SEARCHABLE UNSIGNED_ATTRIBUTE FIXED_PREC_SCALE AUTO_INCREMENT LOCAL_TYPE_NAME MINIMUM_SCALE MAXIMUM_SCALE SQL_DATA_TYPE SQL_DATETIME_SUB NUM_PREC_RADIX");
  }

  @Override
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // Hashtable rejects null keys and values with NullPointerException, so table must not be null.
    // schema is added only when given, so the script then sees no SchemaName entry at all.
    java.util.Hashtable<String, Object> inputs = new java.util.Hashtable<String, Object>();
    inputs.put("TableName", table);
    if (schema != null) {
      inputs.put("SchemaName", schema);
    }
    // Indexes come from running the sys_indexes script with GET. Each returned map becomes one
    // row, in the order the script returns them.
    for (java.util.Map<String, String> index : ScriptDispatcher.run(connection.getConnectionInfo(), "sys_indexes", "GET", inputs)) {
      // NON_UNIQUE is the inverse of IsUnique read with false as the fallback, so an entry without
      // IsUnique counts as non-unique. tableIndexOther is a short, and the cast makes it box to an
      // Integer so result types the TYPE column as int. ORDINAL_POSITION is 1 on every row.
      rows.add(new Object[] { index.get("CatalogName"), index.get("SchemaName"), index.get("TableName"),
          !StringUtils.toBoolean(index.get("IsUnique"), false), null, index.get("IndexName"), (int) tableIndexOther, 1,
          index.get("ColumnName"), index.get("SortOrder"), null, null, null });
    }
    return result("TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE INDEX_QUALIFIER INDEX_NAME TYPE ORDINAL_POSITION COLUMN_NAME ASC_OR_DESC CARDINALITY PAGES FILTER_CONDITION", rows);
  }

  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    // Only forward-only result sets are offered, and supportsResultSetConcurrency below also
    // requires read-only.
    return type == ResultSet.TYPE_FORWARD_ONLY;
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
  }

  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    // Every visibility and detection flag below answers false for every result set type.
    return false;
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    return false;
  }

  /**
   * User-defined types, supertypes, supertables and attributes are all reported as empty lists
   * with their JDBC columns.
   */
  @Override
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    return emptyResult("TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE REMARKS BASE_TYPE");
  }

  @Override
  public Connection getConnection() throws SQLException {
    // The same handle given to the constructor, which also builds every result set returned here.
    return connection;
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    // A fixed constant, separate from supportsMultipleResultSets, which answers false.
    return true;
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    return false;
  }

  @Override
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    return emptyResult("TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME");
  }

  @Override
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return emptyResult("TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME");
  }

  @Override
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    return emptyResult("TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE ATTR_TYPE_NAME ATTR_SIZE DECIMAL_DIGITS NUM_PREC_RADIX NULLABLE REMARKS ATTR_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH ORDINAL_POSITION IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE");
  }

  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    // The only holdability accepted, and the same one getResultSetHoldability reports.
    return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    return ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  /**
   * Database version 1.0 is reported separately from the driver version 26.0 and the product
   * version string v1.
   */
  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    return 1;
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    return 0;
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    return 4;
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return 2;
  }

  @Override
  public int getSQLStateType() throws SQLException {
    // Tells callers that SQLSTATE codes follow the SQL standard convention rather than X/Open.
    return sqlStateSQL;
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsStatementPooling() throws SQLException {
    return false;
  }

  @Override
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    return RowIdLifetime.ROWID_UNSUPPORTED;
  }

  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // Each schema map gives BaseSchemaName as TABLE_SCHEM and BaseCatalogName as TABLE_CATALOG;
    // only the schema name is matched against schemaPattern.
    for (Map<String, String> schema : connection.getConnectionInfo().getSchemas()) {
      if (StringUtils.matches(schema.get("BaseSchemaName"), schemaPattern)) {
        rows.add(new Object[] { schema.get("BaseSchemaName"), schema.get("BaseCatalogName") });
      }
    }
    // Sorts by schema name alone in String's natural order, so a null BaseSchemaName that passes
    // the pattern makes the sort throw NullPointerException.
    rows.sort(Comparator.comparing((Object[] row) -> (String) row[0]));
    return result("TABLE_SCHEM TABLE_CATALOG", rows);
  }

  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return false;
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return false;
  }

  /**
   * Client info properties, functions, function columns and pseudo columns are all empty lists
   * with their JDBC column layouts.
   */
  @Override
  public ResultSet getClientInfoProperties() throws SQLException {
    return emptyResult("NAME MAX_LEN DEFAULT_VALUE DESCRIPTION");
  }

  @Override
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return emptyResult("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE SPECIFIC_NAME");
  }

  @Override
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return emptyResult("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE DATA_TYPE TYPE_NAME PRECISION LENGTH SCALE RADIX NULLABLE REMARKS CHAR_OCTET_LENGTH ORDINAL_POSITION IS_NULLABLE SPECIFIC_NAME");
  }

  @Override
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return emptyResult("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE COLUMN_SIZE DECIMAL_DIGITS NUM_PREC_RADIX COLUMN_USAGE REMARKS CHAR_OCTET_LENGTH IS_NULLABLE");
  }

  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return false;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Only this object itself can be unwrapped. A type it implements, such as DatabaseMetaData,
    // returns this cast; any other type throws DriverException without consulting the connection.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new DriverException("Not a wrapper for " + iface.getName() + ".");
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Agrees with unwrap: true exactly when unwrap would return instead of throwing.
    return iface.isInstance(this);
  }
}
