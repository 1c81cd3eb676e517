/*
 * Static connector configuration filled once when the class loads. One shared PropertyMap records
 * capability and behaviour settings, and one table maps upper-case operation names to handler
 * classes. fallbackClasses is left null. createEngine runs a QueryRunner over a catalog source
 * with the default execution context enabled, and createFactory returns a new
 * DefaultConnectorFactory on every call.
 */
package ZentaVan;

import java.util.Hashtable;

public class ConnectorRegistry {

  /**
   * Keys are upper-case dotted operation names; the INSERT and UPDATE keys share one handler
   * class.
   */
  public static final Hashtable<String, Class> operationClasses;
  public static final Hashtable<String, Class> fallbackClasses;
  public static final PropertyMap properties;

  static {
   operationClasses = new Hashtable<String, Class>();
   // Never filled here, so any lookup on it has to allow for null.
   fallbackClasses = null;
   properties = new PropertyMap();
   properties.set(ConnectionProperty.PreferredDateFormats, new String[] { "UNIXMILIS" });
   properties.set(ConnectionProperty.NormalizationOptions, Option.parse("ResolveObjectNames"));
   properties.set(ConnectionProperty.DeleteQueryKeyColumnProvider, ColumnKeyResolver.class);
   properties.set(ConnectionProperty.UpdateQueryKeyColumnProvider, UpdateKeyResolver.class);
   properties.set(ConnectionProperty.SQLCapabilityCriteria, SqlCapabilities.DEFAULT);
   properties.set(ConnectionProperty.QueryEvaluation, BatchQueryHandler.class);
   properties.set(ConnectionProperty.SupportsMultipleSchemas, true);
   properties.set(ConnectionProperty.PagingMode, new PagingSupport());
   properties.set(ConnectionProperty.QueryFullMetadata, new String[] { "Schemas", "Tables" });
   properties.set(ConnectionProperty.ServerSideFunctions, new String[] { "COUNT" });
   properties.set(ConnectionProperty.UseNewHttpApi, true);
   properties.set(ConnectionProperty.ExpandAsteriskColumn, true);
   properties.set(ConnectionProperty.SourceResolvesBatchSize, true);
   properties.set(ConnectionProperty.ExternalBulkInfoColumns, BulkInfoColumns.class);
   properties.set(ConnectionProperty.ReportTimeCheckColumn, true);
   // Query template whose ${...} placeholders name the time-check column and the table; ascending
   // order with LIMIT 1 yields the earliest value.
   properties.set(ConnectionProperty.ReplicationMinDateQuery, "SELECT ${TIME_CHECK_COLUMN} FROM ${TABLE} ORDER BY ${TIME_CHECK_COLUMN} ASC LIMIT 1");
   // Names the script that holds the create-schema procedure handled by CreateSchemaCommand,
   // registered under COREOPS.CREATESCHEMA below.
   properties.set(ConnectionProperty.CreateSchemaProcedures, new String[] { "CreateSchema.RSB" });
   properties.set(ConnectionProperty.CustomizedSysSchemas, new String[] { "ApplicationId=applicationId" });
   properties.set(ConnectionProperty.CustomizedCapabilities, QuickBaseTableFilter.class);
   properties.set(ConnectionProperty.AffectedRowsTracker, AffectedRowsTrackerImpl.class);
   properties.set(ConnectionProperty.AllowAdvancedBatch, true);
   // CreateSchemaCommand.execute reads this flag and resets the schema cache after its statement
   // runs.
   properties.set(ConnectionProperty.ResetSchemaCacheOnDDL, true);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.SELECT", QueryRequestHandler.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.INSERT", QuickbaseXmlProvider.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.UPDATE", QuickbaseXmlProvider.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.DELETE", DeleteOperation.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.SYSSCHEMAS", CatalogNameFilter.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.SYSTABLES", GrantedDbsQuery.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.SYSVIEWS", QuickBaseReportFetcher.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.SYSTABLECOLUMNS", FieldSchemaLoader.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.TESTCONNECTION", TestConnectionOperation.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.UPLOADFILE", UploadFileAction.class);
   operationClasses.put("RSSBUS.QUICKBASEADOOPS.CREATETABLE", CreateTableHandler.class);
   operationClasses.put("COREOPS.CREATESCHEMA", CreateSchemaCommand.class);
   operationClasses.put("COREOPS.INSTALLLICENSE", InstallLicenseOperation.class);
   operationClasses.put("COREOPS.LISTINDEXES", ListIndexesOperation.class);
   operationClasses.put("COREOPS.CLEARMETADATACACHE", ClearMetadataCacheOperation.class);
   operationClasses.put("RSSBUS.QUICKBASERESTADOOPS.PROVIDEROPERATIONCALLER", ProviderOperationCaller.class);

  }

  public static ExecutionEngine createEngine(final CatalogSource source, final ConnectionInfo connection) throws Exception {
    // context holds the object referenced by ExecutionContext.DEFAULT, so enabling it changes it
    // for every other holder of that same reference.
    final ExecutionContext context = ExecutionContext.DEFAULT;
    context.setEnabled(true);
    // The ConnectionContext is created with null as its second argument.
    return QueryRunner.run(source, connection, context, new ConnectionContext(source, null));
  }

  public static ConnectorFactory createFactory() {
    return new DefaultConnectorFactory();
  }
}
