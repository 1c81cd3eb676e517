package ZentaVan;

/**
 * Base of the handlers that answer with catalog listings of the databases served.
 */
abstract class MetadataHandler {
  protected ProtocolSession session;
  protected TableRegistry catalog;
  protected String schemaPattern;

  /**
   * Returns itself so that execute can be chained.
   */
  public MetadataHandler with(ProtocolSession session, TableRegistry catalog, String schemaPattern) {
    this.session = session;
    this.catalog = catalog;
    this.schemaPattern = schemaPattern;
    return this;
  }

  public abstract CommandResult execute() throws Exception;
}
