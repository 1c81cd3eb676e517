/*
 * Runs a statement against the REST API, either as a row query or as a named procedure. For a
 * query, the listener fetches a page into the output rows; those rows are moved into a RowIterator
 * and drained back through the listener. The drain repeats while the response gives a virtual-
 * token, and the paging repeats while a next-page token remains. For a procedure, callProcedure
 * picks the HTTP method and path from the operation and its inputs, maps the script's output paths
 * onto the JSON reader, sends the request and marks each new row successful; downloads then go
 * through writeDownload.
 */
package ZentaVan;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Runs a statement on a table served by the REST API: a saved report through PagedReportHandler,
 * an Information table through QueryExecutionHandler. Each page the listener reads is handed on
 * by its drainIterator until it names no further page. A procedure script that names its
 * OperationName (the file, solution and group procedures) runs that REST request instead.
 */
public class ProviderOperationCaller implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    // A set OperationName takes precedence, so the statement is not read as a query.
    if (context.getString("OperationName") != null) {
      callProcedure(context, context.getString("OperationName"));
      return;
    }
    SelectStatement statement = ((ResultHandle) context.getAttribute("statement")).getStatement().getSelectStatement();
    ReportMetadata table = MetadataHelper.findTable(context.getConnection(), statement.getQuery().getTable());
    // Table is filled in only when the caller gave none.
    if (context.getString("Table") == null) {
      context.putValue("Table", table.getName());
    }
    ExecutionListener listener = QuickbaseHelper.isReport(table) ? new PagedReportHandler() : new QueryExecutionHandler();
    ExecutionContext execution = new ExecutionContext(context);
    List<Map<String, String>> output = context.getOutput().getRows();
    do {
      // Rows the listener adds for this page start here; rows already in the output are left
      // alone.
      int start = output.size();
      listener.handleRequest(context.getConnection(), statement, execution);
      List<Map<String, String>> page = output.subList(start, output.size());
      RowIterator rows = new RowIterator(new ArrayList<Map<String, String>>(page));
      // Clearing the view removes the page from the output, so drainIterator writes each row back
      // only once.
      page.clear();
      do {
        // The token is reset before each drain so that a stale virtual- token cannot repeat the
        // inner loop.
        execution.getResponse().setNextToken(null);
        listener.drainIterator(rows, execution);
      } while (StringUtils.startsWith(execution.getResponse().getNextToken(), "virtual-", false));
      execution.setNextToken(execution.getResponse().getNextToken());
    } while (!StringUtils.isEmpty(execution.getNextToken()));
  }

  /**
   * Sends a procedure's REST request, built from its inputs, and writes its outputs: a JSON answer
   * read at the script's output paths (other:xpath), a QBL or a downloaded file as text. A
   * solution procedure takes its QBL from the QBL input or else from a record's file attachment.
   */
  private static void callProcedure(RequestContext context, String operation) throws DriverException {
    String tableId = StringUtils.encode(context.getString("TableId"));
    String fieldId = StringUtils.encode(context.getString("FieldId"));
    String recordId = StringUtils.encode(context.getString("RecordId"));
    String solution = "solutions/" + StringUtils.encode(context.getString("SolutionId"));
    String file = "files/" + tableId + "/" + recordId + "/" + fieldId + "/" + StringUtils.encode(context.getString("VersionNumber"));
    String record = "/fromrecord?tableId=" + tableId + "&fieldId=" + fieldId + "&recordId=" + recordId;
    String body = context.getString("QBL");
    // Only the three solution operations read their QBL from a record, and only when no QBL input
    // is given.
    boolean fromRecord = body == null && operation.matches("CreateSolution|UpdateSolution|ListSolutionChanges");
    if (fromRecord && (tableId.isEmpty() || fieldId.isEmpty() || recordId.isEmpty())) {
      throw ErrorMessages.error("The procedure " + operation + " needs the QBL input, or TableId, FieldId and RecordId.");
    }
    String method = "GET";
    String path;
    switch (operation) {
      case "DownloadFile":
        path = file;
        break;
      case "DeleteFile":
        method = "DELETE";
        path = file;
        break;
      case "CreateSolution":
        method = "POST";
        path = fromRecord ? "solutions" + record : "solutions";
        break;
      case "UpdateSolution":
        method = "PUT";
        path = solution + (fromRecord ? record : "");
        break;
      case "ListSolutionChanges":
        // With a QBL input the changeset is requested by PUT with that QBL; from a record it is a
        // GET with the record query.
        method = fromRecord ? "GET" : "PUT";
        path = solution + "/changeset" + (fromRecord ? record : "");
        break;
      case "GetSolutionQBL":
        path = solution;
        break;
      case "ExportQBLToRecord":
        path = solution + "/torecord?tableId=" + tableId + "&fieldId=" + fieldId;
        break;
      case "ManageGroupMembership":
        method = "remove".equalsIgnoreCase(context.getString("Mode")) ? "DELETE" : "POST";
        path = "groups/" + StringUtils.encode(context.getString("GroupId")) + "/members";
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        // For example, UserHashIDs "a, b" becomes the JSON body ["a","b"].
        for (String user : context.getString("UserHashIDs").split(",")) {
          users.add(user.trim());
        }
        body = users.toString();
        break;
      default:
        throw ErrorMessages.error("The operation " + operation + " is not available.");
    }
    HttpRequest request = QuickbaseHelper.createRequest(context.getConnection(), QuickbaseHelper.apiBaseUrl + "/" + path);
    // Every body except the group member list is QBL, sent as YAML.
    if (body != null && !operation.equals("ManageGroupMembership")) {
      request.setContentType("application/x-yaml");
    }
    ResultWriter output = context.getOutput();
    int start = output.getRows().size();
    JsonResponseParser json = new JsonResponseParser(context);
    // A one-element array lets the anonymous parser hand the raw response text back to this
    // method.
    String[] text = new String[1];
    // DownloadFile and GetSolutionQBL keep the raw text and produce no rows; every other operation
    // is read as JSON.
    ApiCall call = new ApiCall(request, operation.matches("DownloadFile|GetSolutionQBL") ? new ResponseParser() {
      @Override
      public List<ResponseRow> parse(String response, HttpRequest sent) {
        text[0] = response;
        return new ArrayList<ResponseRow>();
      }

      @Override
      public String getValue(String name) {
        return null;
      }
    } : json, context);
    Hashtable<String, String> paths = new Hashtable<String, String>();
    Hashtable<String, String> aggregates = new Hashtable<String, String>();
    for (FieldInfo parameter : ScriptDispatcher.getProcedureParameters(operation)) {
      String xpath = parameter.getProperty("other:xpath");
      // Each output parameter with an xpath maps "/json" plus that path to its column; aggregate
      // ones go into the separate aggregate map.
      if (xpath != null && !StringUtils.toBoolean(parameter.getProperty("IsInput"), false)) {
        (StringUtils.toBoolean(parameter.getProperty("other:aggregate"), false) ? aggregates : paths).put("/json" + xpath, parameter.getName());
      }
    }
    // The member operation's success and failure lists are read into fixed columns.
    if (operation.equals("ManageGroupMembership")) {
      aggregates.put("/json/success", "ProcessedUserId");
      aggregates.put("/json/failure", "UnprocessedUserId");
    }
    json.setPathMap(paths);
    json.setAggregateMap(aggregates);
    if (context.getString("RepeatElementXPath") != null) {
      json.setRecordPaths(StringUtils.toList(StringUtils.split(context.getString("RepeatElementXPath"), ',')));
    }
    // From a record no body is sent; the record query in the path names where the QBL comes from.
    call.setBody(fromRecord ? null : body);
    call.send(method);
    if (operation.equals("GetSolutionQBL")) {
      output.put("QBL", text[0]);
      output.commitRow();
    } else if (operation.equals("DownloadFile")) {
      writeDownload(context, text[0].trim(), request.getResponseHeader("Content-Disposition"));
    }
    // Only rows this call added get Success true, and a Success value that is already set is kept.
    for (Map<String, String> row : output.getRows().subList(start, output.getRows().size())) {
      row.putIfAbsent("Success", "true");
    }
  }

  /**
   * Writes a downloaded file (base64 text): to FileLocation (a directory takes the file's own name,
   * an existing file a new name), or else as FileData, base64 or with Encoding NONE as text.
   */
  private static void writeDownload(RequestContext context, String data, String disposition) throws DriverException {
    // For example, attachment; filename="report.csv" gives report.csv; with no header the name
    // stays null.
    String name = disposition == null ? null : disposition.replaceAll("(?i).*filename=\"?([^\";]*)\"?.*", "$1");
    byte[] bytes = Base64.getDecoder().decode(data);
    String location = context.getString("FileLocation");
    if (!StringUtils.isEmpty(location)) {
      // Writing to disk needs the diskio permission, checked before any file is made.
      context.getConnection().checkPermission("diskio", "DownloadFile");
      File target = new File(location);
      target = target.isDirectory() ? new File(target, StringUtils.coalesce(name, "download")) : target;
      // Splits at the last dot: report.csv gives stem report and extension .csv; a name without a
      // dot gets an empty extension.
      String stem = target.getName().replaceAll("\\.[^.]*$", "");
      String extension = target.getName().substring(stem.length());
      // Existing files are kept: report.csv becomes report_1.csv, then report_2.csv, until a name
      // is free.
      for (int i = 1; target.exists(); i++) {
        target = new File(target.getParentFile(), stem + "_" + i + extension);
      }
      try {
        Files.write(target.toPath(), bytes);
      } catch (java.io.IOException e) {
        throw ErrorMessages.error("Could not write the file " + target + ": " + StringUtils.getMessage(e));
      }
      name = target.getPath();
    } else {
      // Without a location the data comes back inline: base64 as received, or decoded as UTF-8
      // text when Encoding is NONE.
      context.getOutput().put("FileData", "NONE".equalsIgnoreCase(context.getString("Encoding")) ? new String(bytes, StandardCharsets.UTF_8) : data);
    }
    // FileName is the written path when the file was saved to disk, else the name taken from the
    // header.
    context.getOutput().put("FileName", name);
    context.getOutput().commitRow();
  }
}
