package ZentaVan;

/**
 * The coreClearMetadataCache operation of SYS_CLEARMETADATACACHE: clears what the connection
 * keeps of its tables, views and columns, so changes made in QuickBase are seen. The cache holds
 * whole listings, so a Name clears the listings that hold it, i.e. all of them; procedures are
 * read from their scripts each time and keep nothing to clear.
 */
public class ClearMetadataCacheOperation implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    // A missing CacheType counts as All.
    String type = StringUtils.coalesce(context.getString("CacheType"), "All");
    // Any other type, including unknown names, clears everything. The procedure types clear
    // nothing, yet the call still reports success.
    if (!type.equalsIgnoreCase("Procedures") && !type.equalsIgnoreCase("ProcedureParameters")) {
      context.getConnection().clearMetadataCache();
    }
    context.getOutput().put("Success", "true");
    context.getOutput().commitRow();
  }
}
