/*
 * Implements each DatabaseMetaData method by calling the same method, with the same arguments, on
 * the object given to the constructor and returning its result, so every answer about the database
 * and driver comes from that one object. No method catches anything, so exceptions from the
 * wrapped object pass out unchanged. Only unwrap and isWrapperFor add logic: they test this
 * wrapper first and then ask the wrapped object, so a caller can reach either one. Besides the
 * wrapped reference the class keeps no state and caches nothing, so each call reaches the wrapped
 * object again.
 */
package ZentaVan;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * The DatabaseMetaData handed to JDBC callers: it passes every call to the driver's own object.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData {
  /**
   * Set once in the constructor and never replaced; all forwarding goes through it, so a null here
   * makes every method fail with a NullPointerException on its first call.
   */
  private final DatabaseMetaData metaData;

  /**
   * Keeps the object as given, with no check.
   */
  public DatabaseMetaDataWrapper(DatabaseMetaData metaData) {
    this.metaData = metaData;
  }

  /**
   * No capability answer is computed in this class; to change what callers see, change the wrapped
   * object or replace a forward with an answer of its own.
   */
  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    return metaData.allProceduresAreCallable();
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    return metaData.allTablesAreSelectable();
  }

  /**
   * The URL and the user name are the ones the wrapped object knows, not values stored in this
   * wrapper.
   */
  @Override
  public String getURL() throws SQLException {
    return metaData.getURL();
  }

  @Override
  public String getUserName() throws SQLException {
    return metaData.getUserName();
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return metaData.isReadOnly();
  }

  /**
   * The four null-ordering answers are forwarded one by one, so they agree with each other only as
   * far as the wrapped object's answers do; nothing here checks that only one is true.
   */
  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    return metaData.nullsAreSortedHigh();
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    return metaData.nullsAreSortedLow();
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    return metaData.nullsAreSortedAtStart();
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    return metaData.nullsAreSortedAtEnd();
  }

  /**
   * Product name and version describe the database, and the driver name and version below describe
   * the driver; both pairs come from the same wrapped object.
   */
  @Override
  public String getDatabaseProductName() throws SQLException {
    return metaData.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return metaData.getDatabaseProductVersion();
  }

  @Override
  public String getDriverName() throws SQLException {
    return metaData.getDriverName();
  }

  @Override
  public String getDriverVersion() throws SQLException {
    return metaData.getDriverVersion();
  }

  /**
   * This method and getDriverMinorVersion declare no SQLException because the interface declares
   * none for them; an unchecked exception from the wrapped object still passes through.
   */
  @Override
  public int getDriverMajorVersion() {
    return metaData.getDriverMajorVersion();
  }

  @Override
  public int getDriverMinorVersion() {
    return metaData.getDriverMinorVersion();
  }

  @Override
  public boolean usesLocalFiles() throws SQLException {
    return metaData.usesLocalFiles();
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    return metaData.usesLocalFilePerTable();
  }

  /**
   * The plain and quoted identifier case answers are separate calls, so a caller that builds names
   * from them gets exactly the wrapped object's answers for each kind.
   */
  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    return metaData.supportsMixedCaseIdentifiers();
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return metaData.storesUpperCaseIdentifiers();
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return metaData.storesLowerCaseIdentifiers();
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return metaData.storesMixedCaseIdentifiers();
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return metaData.supportsMixedCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return metaData.storesUpperCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return metaData.storesLowerCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return metaData.storesMixedCaseQuotedIdentifiers();
  }

  /**
   * The text is returned without trimming or any change, so callers see exactly the characters the
   * wrapped object gives.
   */
  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return metaData.getIdentifierQuoteString();
  }

  /**
   * These list methods return the wrapped object's comma-separated text as it is; nothing is added
   * to or removed from the lists here.
   */
  @Override
  public String getSQLKeywords() throws SQLException {
    return metaData.getSQLKeywords();
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    return metaData.getNumericFunctions();
  }

  @Override
  public String getStringFunctions() throws SQLException {
    return metaData.getStringFunctions();
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    return metaData.getSystemFunctions();
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    return metaData.getTimeDateFunctions();
  }

  /**
   * Callers use this escape for '_' and '%' in the pattern arguments of getTables, getColumns and
   * similar methods below; it is forwarded unchanged.
   */
  @Override
  public String getSearchStringEscape() throws SQLException {
    return metaData.getSearchStringEscape();
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    return metaData.getExtraNameCharacters();
  }

  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    return metaData.supportsAlterTableWithAddColumn();
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    return metaData.supportsAlterTableWithDropColumn();
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    return metaData.supportsColumnAliasing();
  }

  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    return metaData.nullPlusNonNullIsNull();
  }

  @Override
  public boolean supportsConvert() throws SQLException {
    return metaData.supportsConvert();
  }

  /**
   * The two java.sql.Types codes are passed on unchecked, so an unknown code is judged by the
   * wrapped object alone.
   */
  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    return metaData.supportsConvert(fromType, toType);
  }

  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    return metaData.supportsTableCorrelationNames();
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    return metaData.supportsDifferentTableCorrelationNames();
  }

  /**
   * Ordering and grouping support is reported as the wrapped object gives it; none of these
   * answers is derived from another.
   */
  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    return metaData.supportsExpressionsInOrderBy();
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    return metaData.supportsOrderByUnrelated();
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    return metaData.supportsGroupBy();
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    return metaData.supportsGroupByUnrelated();
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    return metaData.supportsGroupByBeyondSelect();
  }

  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    return metaData.supportsLikeEscapeClause();
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    return metaData.supportsMultipleResultSets();
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    return metaData.supportsMultipleTransactions();
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    return metaData.supportsNonNullableColumns();
  }

  /**
   * The grammar and ANSI level flags are independent calls; a higher level being true does not
   * make this class report a lower one as true.
   */
  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    return metaData.supportsMinimumSQLGrammar();
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    return metaData.supportsCoreSQLGrammar();
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    return metaData.supportsExtendedSQLGrammar();
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    return metaData.supportsANSI92EntryLevelSQL();
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    return metaData.supportsANSI92IntermediateSQL();
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    return metaData.supportsANSI92FullSQL();
  }

  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    return metaData.supportsIntegrityEnhancementFacility();
  }

  @Override
  public boolean supportsOuterJoins() throws SQLException {
    return metaData.supportsOuterJoins();
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    return metaData.supportsFullOuterJoins();
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    return metaData.supportsLimitedOuterJoins();
  }

  /**
   * Callers that build qualified names from the catalog term, separator and isCatalogAtStart get
   * all three answers from the same wrapped object.
   */
  @Override
  public String getSchemaTerm() throws SQLException {
    return metaData.getSchemaTerm();
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    return metaData.getProcedureTerm();
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    return metaData.getCatalogTerm();
  }

  @Override
  public boolean isCatalogAtStart() throws SQLException {
    return metaData.isCatalogAtStart();
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    return metaData.getCatalogSeparator();
  }

  /**
   * Where schema and catalog names may appear is reported per kind of statement, each flag
   * forwarded on its own.
   */
  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    return metaData.supportsSchemasInDataManipulation();
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    return metaData.supportsSchemasInProcedureCalls();
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    return metaData.supportsSchemasInTableDefinitions();
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    return metaData.supportsSchemasInIndexDefinitions();
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    return metaData.supportsSchemasInPrivilegeDefinitions();
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    return metaData.supportsCatalogsInDataManipulation();
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    return metaData.supportsCatalogsInProcedureCalls();
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    return metaData.supportsCatalogsInTableDefinitions();
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    return metaData.supportsCatalogsInIndexDefinitions();
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    return metaData.supportsCatalogsInPrivilegeDefinitions();
  }

  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    return metaData.supportsPositionedDelete();
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    return metaData.supportsPositionedUpdate();
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    return metaData.supportsSelectForUpdate();
  }

  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    return metaData.supportsStoredProcedures();
  }

  /**
   * Subquery support is reported per context (comparison, EXISTS, IN, quantified, correlated),
   * each answer forwarded on its own.
   */
  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    return metaData.supportsSubqueriesInComparisons();
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    return metaData.supportsSubqueriesInExists();
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    return metaData.supportsSubqueriesInIns();
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    return metaData.supportsSubqueriesInQuantifieds();
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    return metaData.supportsCorrelatedSubqueries();
  }

  @Override
  public boolean supportsUnion() throws SQLException {
    return metaData.supportsUnion();
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    return metaData.supportsUnionAll();
  }

  /**
   * Whether cursors and statements stay open across commit and rollback is reported as four
   * separate answers.
   */
  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    return metaData.supportsOpenCursorsAcrossCommit();
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    return metaData.supportsOpenCursorsAcrossRollback();
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    return metaData.supportsOpenStatementsAcrossCommit();
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    return metaData.supportsOpenStatementsAcrossRollback();
  }

  /**
   * The limits below are ints exactly as the wrapped object gives them; by JDBC convention zero
   * means no limit or unknown, and no value is changed or capped here.
   */
  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    return metaData.getMaxBinaryLiteralLength();
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    return metaData.getMaxCharLiteralLength();
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    return metaData.getMaxColumnNameLength();
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    return metaData.getMaxColumnsInGroupBy();
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    return metaData.getMaxColumnsInIndex();
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    return metaData.getMaxColumnsInOrderBy();
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    return metaData.getMaxColumnsInSelect();
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    return metaData.getMaxColumnsInTable();
  }

  @Override
  public int getMaxConnections() throws SQLException {
    return metaData.getMaxConnections();
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    return metaData.getMaxCursorNameLength();
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    return metaData.getMaxIndexLength();
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    return metaData.getMaxSchemaNameLength();
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    return metaData.getMaxProcedureNameLength();
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    return metaData.getMaxCatalogNameLength();
  }

  @Override
  public int getMaxRowSize() throws SQLException {
    return metaData.getMaxRowSize();
  }

  @Override
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    return metaData.doesMaxRowSizeIncludeBlobs();
  }

  @Override
  public int getMaxStatementLength() throws SQLException {
    return metaData.getMaxStatementLength();
  }

  @Override
  public int getMaxStatements() throws SQLException {
    return metaData.getMaxStatements();
  }

  @Override
  public int getMaxTableNameLength() throws SQLException {
    return metaData.getMaxTableNameLength();
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    return metaData.getMaxTablesInSelect();
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    return metaData.getMaxUserNameLength();
  }

  /**
   * The isolation level is an int code; supportsTransactionIsolationLevel forwards the caller's
   * level without checking that it is one of the Connection constants.
   */
  @Override
  public int getDefaultTransactionIsolation() throws SQLException {
    return metaData.getDefaultTransactionIsolation();
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    return metaData.supportsTransactions();
  }

  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    return metaData.supportsTransactionIsolationLevel(level);
  }

  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    return metaData.supportsDataDefinitionAndDataManipulationTransactions();
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    return metaData.supportsDataManipulationTransactionsOnly();
  }

  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    return metaData.dataDefinitionCausesTransactionCommit();
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    return metaData.dataDefinitionIgnoredInTransactions();
  }

  /**
   * From here on, the catalog methods return ResultSet objects made by the wrapped object and
   * handed out as they are, with no wrapper of this class around them; the catalog, schema and
   * name arguments, null or pattern, are forwarded untouched.
   */
  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    return metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
  }

  @Override
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    return metaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
  }

  /**
   * The types array is passed on by reference, and a null array stays null.
   */
  @Override
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    return metaData.getTables(catalog, schemaPattern, tableNamePattern, types);
  }

  @Override
  public ResultSet getSchemas() throws SQLException {
    return metaData.getSchemas();
  }

  @Override
  public ResultSet getCatalogs() throws SQLException {
    return metaData.getCatalogs();
  }

  @Override
  public ResultSet getTableTypes() throws SQLException {
    return metaData.getTableTypes();
  }

  @Override
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  @Override
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    return metaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
  }

  @Override
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return metaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
  }

  /**
   * The scope code and the nullable flag go through as given.
   */
  @Override
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    return metaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
  }

  @Override
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    return metaData.getVersionColumns(catalog, schema, table);
  }

  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    return metaData.getPrimaryKeys(catalog, schema, table);
  }

  @Override
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    return metaData.getImportedKeys(catalog, schema, table);
  }

  @Override
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    return metaData.getExportedKeys(catalog, schema, table);
  }

  /**
   * The six arguments keep their order, parent table first and foreign table second.
   */
  @Override
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    return metaData.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
  }

  @Override
  public ResultSet getTypeInfo() throws SQLException {
    return metaData.getTypeInfo();
  }

  @Override
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    return metaData.getIndexInfo(catalog, schema, table, unique, approximate);
  }

  /**
   * The result set type and concurrency codes are forwarded unchecked; each visibility and
   * detection method below answers only for the one type code it is given.
   */
  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    return metaData.supportsResultSetType(type);
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    return metaData.supportsResultSetConcurrency(type, concurrency);
  }

  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    return metaData.ownUpdatesAreVisible(type);
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    return metaData.ownDeletesAreVisible(type);
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    return metaData.ownInsertsAreVisible(type);
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    return metaData.othersUpdatesAreVisible(type);
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    return metaData.othersDeletesAreVisible(type);
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    return metaData.othersInsertsAreVisible(type);
  }

  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    return metaData.updatesAreDetected(type);
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    return metaData.deletesAreDetected(type);
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    return metaData.insertsAreDetected(type);
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    return metaData.supportsBatchUpdates();
  }

  /**
   * The types array goes on by reference, as with getTables.
   */
  @Override
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    return metaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
  }

  /**
   * Returns the wrapped object's connection; this class holds no connection of its own, so the
   * result does not depend on which object the caller started from.
   */
  @Override
  public Connection getConnection() throws SQLException {
    return metaData.getConnection();
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    return metaData.supportsSavepoints();
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    return metaData.supportsNamedParameters();
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    return metaData.supportsMultipleOpenResults();
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    return metaData.supportsGetGeneratedKeys();
  }

  @Override
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    return metaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
  }

  @Override
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return metaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
  }

  @Override
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    return metaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
  }

  /**
   * The holdability code is forwarded unchecked, and getResultSetHoldability reports the wrapped
   * object's default.
   */
  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    return metaData.supportsResultSetHoldability(holdability);
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    return metaData.getResultSetHoldability();
  }

  /**
   * The database and JDBC version numbers are separate major and minor ints, each one forwarded on
   * its own.
   */
  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    return metaData.getDatabaseMajorVersion();
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    return metaData.getDatabaseMinorVersion();
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    return metaData.getJDBCMajorVersion();
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return metaData.getJDBCMinorVersion();
  }

  @Override
  public int getSQLStateType() throws SQLException {
    return metaData.getSQLStateType();
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    return metaData.locatorsUpdateCopy();
  }

  @Override
  public boolean supportsStatementPooling() throws SQLException {
    return metaData.supportsStatementPooling();
  }

  /**
   * The RowIdLifetime value from the wrapped object is returned as it is.
   */
  @Override
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    return metaData.getRowIdLifetime();
  }

  /**
   * This overload with a catalog and a schema pattern forwards both, apart from the no-argument
   * getSchemas above.
   */
  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    return metaData.getSchemas(catalog, schemaPattern);
  }

  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return metaData.supportsStoredFunctionsUsingCallSyntax();
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return metaData.autoCommitFailureClosesAllResultSets();
  }

  @Override
  public ResultSet getClientInfoProperties() throws SQLException {
    return metaData.getClientInfoProperties();
  }

  /**
   * Function listings are the wrapped object's; functions this program evaluates itself are not
   * added here.
   */
  @Override
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return metaData.getFunctions(catalog, schemaPattern, functionNamePattern);
  }

  @Override
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return metaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
  }

  @Override
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return metaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return metaData.generatedKeyAlwaysReturned();
  }

  /**
   * Tries this wrapper before the wrapped object, so unwrap(DatabaseMetaData.class) returns this
   * wrapper rather than the inner object, because the wrapper implements that interface.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    // Any other interface, such as a driver-specific one, is left to the wrapped object, whose
    // result or exception is returned unchanged.
    return metaData.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Kept in step with unwrap: true when unwrap would return this wrapper, otherwise whatever the
    // wrapped object answers for the same interface.
    return iface.isInstance(this) || metaData.isWrapperFor(iface);
  }
}
