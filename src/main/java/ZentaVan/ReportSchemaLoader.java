package ZentaVan;

/**
 * Loads the columns of a saved report: the fields of the table the report runs on that the
 * report's column list (its query fields) names; a report naming none shows every field.
 */
public class ReportSchemaLoader extends FieldSchemaLoader {
  @Override
  public void execute(RequestContext context) throws DriverException {
    prepare(context);
    currentTable = MetadataHelper.findTable(connectionInfo, null, schema, tableName, true, false);
    runRequest();
  }

  @Override
  public void finish() throws DriverException {
    // The report is looked up by its query id together with the id of its table.
    HttpRequest report = QuickbaseHelper.createRequest(connectionInfo, QuickbaseHelper.apiBaseUrl + "/reports/"
        + StringUtils.encode(currentTable.getAttribute("other:queryId")) + "?tableId=" + StringUtils.encode(currentTable.getAttribute("other:tableId")));
    String response = report.send(HttpRequest.getClient(connectionInfo.getProperty("SSLServerCert")));
    // Any status of 400 or above fails the whole load.
    if (report.getStatus() >= 400) {
      throw new RequestException("Could not read the report " + tableName + " [" + report.getStatus() + "]");
    }
    java.util.Set<String> clist = new java.util.HashSet<String>();
    com.google.gson.JsonElement query = com.google.gson.JsonParser.parseString(response).getAsJsonObject().get("query");
    // A response with no query object is treated as an empty field list.
    for (com.google.gson.JsonElement id : query == null ? new com.google.gson.JsonArray() : query.getAsJsonObject().getAsJsonArray("fields")) {
      clist.add(id.getAsString());
    }
    // An empty list keeps every field; otherwise only the fields whose other:fieldId the report
    // lists are kept.
    if (!clist.isEmpty()) {
      fields.removeIf(field -> !clist.contains(field.getProperty("other:fieldId")));
    }
    super.finish();
  }

  /** A report's rows give each value under its field id. */
  @Override
  public void processRow(ResponseRow fieldNode) throws DriverException {
    super.processRow(fieldNode);
    // Relies on super.processRow having just appended this row's field at the end.
    fields.get(fields.size() - 1).setAttribute("other:report_field_id", fieldNode.getValue("id"));
  }
}
