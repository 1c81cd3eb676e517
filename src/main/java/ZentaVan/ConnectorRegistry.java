package ZentaVan;

import java.util.Hashtable;

/**
 * Static registry of connector operation classes and default connection properties, filled once
 * when the class is first loaded.
 */
public class ConnectorRegistry {

  public static final Hashtable<String, Class> operationClasses;
  /**
   * Always null; nothing here assigns a table to it.
   */
  public static final Hashtable<String, Class> fallbackClasses;
  public static final PropertyMap properties;

  static {
   operationClasses = new Hashtable<String, Class>();
   fallbackClasses = (Hashtable<String, Class>) null;
   properties = new PropertyMap();
   // Dates are preferred as epoch milliseconds.
   properties.set(ConnectionProperty.PreferredDateFormats, (Object) new String[] { "UNIXMILIS" });
   properties.set(ConnectionProperty.NormalizationOptions, (Object) Option.parse("ResolveObjectNames"));
   properties.set(ConnectionProperty.DeleteQueryKeyColumnProvider, (Object) ColumnKeyResolver.class);
   properties.set(ConnectionProperty.UpdateQueryKeyColumnProvider, (Object) UpdateKeyResolver.class);
   properties.set(ConnectionProperty.SQLCapabilityCriteria, (Object) SqlCapabilities.DEFAULT);
   properties.set(ConnectionProperty.QueryEvaluation, (Object) BatchQueryHandler.class);
   properties.set(ConnectionProperty.SupportsMultipleSchemas, (Object) true);
   properties.set(ConnectionProperty.PagingMode, (Object) new PagingSupport());
   properties.set(ConnectionProperty.QueryFullMetadata, (Object) new String[] { "Schemas", "Tables" });
   properties.set(ConnectionProperty.ServerSideFunctions, (Object) new String[] { "COUNT" });
   properties.set(ConnectionProperty.UseNewHttpApi, (Object) true);
   properties.set(ConnectionProperty.ExpandAsteriskColumn, (Object) true);
   properties.set(ConnectionProperty.SourceResolvesBatchSize, (Object) true);
   properties.set(ConnectionProperty.ExternalBulkInfoColumns, (Object) BulkInfoColumns.class);
   properties.set(ConnectionProperty.ReportTimeCheckColumn, (Object) true);
   // The placeholders are filled in elsewhere; the query takes the oldest value of the time-check
   // column by sorting ascending and keeping one row.
   properties.set(ConnectionProperty.ReplicationMinDateQuery, (Object) "SELECT ${TIME_CHECK_COLUMN} FROM ${TABLE} ORDER BY ${TIME_CHECK_COLUMN} ASC LIMIT 1");
   properties.set(ConnectionProperty.CreateSchemaProcedures, (Object) new String[] { "CreateSchema.RSB" });
   // Maps the ApplicationId system-schema column to the applicationId name.
   properties.set(ConnectionProperty.CustomizedSysSchemas, (Object) new String[] { "ApplicationId=applicationId" });
   properties.set(ConnectionProperty.CustomizedCapabilities, (Object) QuickBaseTableFilter.class);
   properties.set(ConnectionProperty.AffectedRowsTracker, (Object) AffectedRowsTrackerImpl.class);
   properties.set(ConnectionProperty.AllowAdvancedBatch, (Object) true);
   // CreateSchemaCommand reads this flag to decide whether to clear the schema cache after running
   // its statement.
   properties.set(ConnectionProperty.ResetSchemaCacheOnDDL, (Object) true);
   // Every key below is an operation name and maps to the class that handles it.
   final Hashtable<String, Class> operationClasses2 = ConnectorRegistry.operationClasses;
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.SELECT", (Class)QueryRequestHandler.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.INSERT", (Class) QuickbaseXmlProvider.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.UPDATE", (Class) QuickbaseXmlProvider.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.DELETE", (Class) DeleteOperation.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.SYSSCHEMAS", (Class)CatalogNameFilter.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.SYSTABLES", (Class)GrantedDbsQuery.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.SYSVIEWS", (Class)QuickBaseReportFetcher.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.SYSTABLECOLUMNS", (Class)FieldSchemaLoader.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.TESTCONNECTION", (Class)TestConnectionOperation.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.UPLOADFILE", (Class)UploadFileAction.class);
   operationClasses2.put("RSSBUS.QUICKBASEADOOPS.CREATETABLE", (Class)CreateTableHandler.class);
   // This one key uses the COREOPS prefix, not the connector's own prefix.
   operationClasses2.put("COREOPS.CREATESCHEMA", (Class<CreateSchemaCommand>) CreateSchemaCommand.class);
   operationClasses2.put("COREOPS.INSTALLLICENSE", (Class) InstallLicenseOperation.class);
   operationClasses2.put("COREOPS.LISTINDEXES", ListIndexesOperation.class);
   operationClasses2.put("COREOPS.CLEARMETADATACACHE", ClearMetadataCacheOperation.class);
   operationClasses2.put("RSSBUS.QUICKBASERESTADOOPS.PROVIDEROPERATIONCALLER", (Class<ProviderOperationCaller>) ProviderOperationCaller.class);

  }

  /**
   * Turns on the shared DEFAULT execution context before running, so the change reaches every
   * caller that uses that same instance.
   */
  public static ExecutionEngine runQuery(final CatalogSource stmt, final ConnectionInfo meta) throws Exception {
    final ExecutionContext context = ExecutionContext.DEFAULT;
    context.setEnabled(true);
    return QueryRunner.run(stmt, meta, context, new ConnectionContext(stmt, null));
  }

  public static ConnectorFactory createFactory() {
    return new DefaultConnectorFactory();
  }
}
