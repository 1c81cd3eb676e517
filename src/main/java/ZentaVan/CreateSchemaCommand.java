package ZentaVan;

/**
 * Runs a CREATE SCHEMA statement and can then clear the schema cache.
 */
class CreateSchemaCommand extends BaseOperation {
  
  @Override
  public Result execute() throws Exception {
    statement = prepare(getConnection(), new StatementWrapper(sql, params, null, null));
    final Result res = getConnection().execute(statement, context, flags);
    // The cache is cleared only after the statement succeeds; if execute throws, this step is
    // skipped.
    if (properties.getBoolean(ConnectionProperty.ResetSchemaCacheOnDDL, false)) {
      try {
        resetSchemaCache();
      }
      catch (Exception ex) {
        properties.log(3, LogCategory.D, "Resetting cache in CREATE SCHEMA statement is failed. Error: " + StringUtils.getMessage(ex));
      }
    }
    return res;
  }
  
  @Override
  public void logStatement() throws Exception {
    super.logStatement();
    if (logEnabled) {
      logMessage(1, "CREATE SCHEMA");
    }
  }
}
