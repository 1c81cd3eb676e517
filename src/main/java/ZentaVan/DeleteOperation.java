package ZentaVan;

/**
 * The DELETE operation of QuickBase tables (SYS_DATA.RSD). The engine hands on the key values of
 * the records to remove (its "rows", by the key columns ColumnKeyResolver gives);
 * BatchQueryProcessor removes them with API_PurgeRecords, a query of OR-ed key conditions per
 * batch. The output row tells how many records were removed (AffectedRows).
 */
public class DeleteOperation extends QuickbaseXmlProvider {
  @Override
  public void execute(RequestContext context) throws DriverException {
    prepare(context);
    // The engine's key rows; the attribute must hold a ResultTable.
    ResultTable rows = (ResultTable) context.getAttribute("rows");
    DataRecord template = new DataRecord();
    template.set("url", baseUrl + currentTable.getAttribute("other:tableId") + "?a=API_PurgeRecords");
    template.set("requesttype", "post");
    template.set("repeatelementxpath", "/qdbapi");
    template.set("sslservercert", properties.get("SSLServerCert"));
    ItemList<SelectItem> keys;
    try {
      // A DriverException passes through unchanged and anything else is wrapped, so callers only
      // see DriverException.
      keys = new ColumnKeyResolver().resolve(null, connectionInfo.getMetadataCache(), statement.getQuery());
    } catch (DriverException e) {
      throw e;
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
    // The template is shared by every batch request.
    BatchQueryProcessor processor = new BatchQueryProcessor(DataRecord::new, properties, template, rows, columns, keys, xmlParams);
    processor.execute();
    // The count comes from the processor and is reported as text.
    output.put("AffectedRows", String.valueOf(processor.getProcessedCount()));
    // Exactly one output row is written, even when nothing was removed.
    output.commitRow();
  }
}
