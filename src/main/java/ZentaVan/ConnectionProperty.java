/*
 * Holds only string constants, each spelling exactly its own field name; the private constructor
 * keeps the class from being instantiated.
 */
package ZentaVan;

/**
 * The names of the engine settings a connector registers (ConnectorRegistry.properties).
 */
public final class ConnectionProperty {
  private ConnectionProperty() {
  }

  /**
   * When one of these names is read through ConnectionInfo.getBoolean, the registry lookup uses it
   * without normalizing, so the exact spelling and case must match the registered key. A mismatch
   * quietly yields the caller's default instead of an error.
   */
  public static final String AffectedRowsTracker = "AffectedRowsTracker";
  public static final String AllowAdvancedBatch = "AllowAdvancedBatch";
  public static final String CreateSchemaProcedures = "CreateSchemaProcedures";
  public static final String CustomizedCapabilities = "CustomizedCapabilities";
  public static final String CustomizedSysSchemas = "CustomizedSysSchemas";
  public static final String DeleteQueryKeyColumnProvider = "DeleteQueryKeyColumnProvider";
  public static final String ExpandAsteriskColumn = "ExpandAsteriskColumn";
  public static final String ExpandCatalogSchemas = "ExpandCatalogSchemas";
  public static final String ExternalBulkInfoColumns = "ExternalBulkInfoColumns";
  public static final String NormalizationOptions = "NormalizationOptions";
  public static final String PagingMode = "PagingMode";
  public static final String PreferredDateFormats = "PreferredDateFormats";
  public static final String QueryEvaluation = "QueryEvaluation";
  public static final String QueryFullMetadata = "QueryFullMetadata";
  public static final String ReplicationMinDateQuery = "ReplicationMinDateQuery";
  public static final String ReportTimeCheckColumn = "ReportTimeCheckColumn";
  public static final String ResetSchemaCacheOnDDL = "ResetSchemaCacheOnDDL";
  public static final String SQLCapabilityCriteria = "SQLCapabilityCriteria";
  public static final String ServerSideFunctions = "ServerSideFunctions";
  public static final String SourceResolvesBatchSize = "SourceResolvesBatchSize";
  public static final String SupportsMultipleSchemas = "SupportsMultipleSchemas";
  public static final String UpdateQueryKeyColumnProvider = "UpdateQueryKeyColumnProvider";
  public static final String UseNewHttpApi = "UseNewHttpApi";
}
