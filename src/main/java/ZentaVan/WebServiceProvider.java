package ZentaVan;

import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the operations that call a web service. execute runs the hooks in order: prepare(ctx)
 * sets up the connection, settings and HTTP client, and for a statement's data operation
 * prepare() finds its table; runRequest builds each page's request (prepareRequest), sends it,
 * hands each response row to processRow (a data operation then writes the row to the output),
 * asks afterPage for the next page while checkPaging allows, and calls finish, which writes the
 * collected tables (results) and columns (fields) to the output and clears them.
 */
public abstract class WebServiceProvider implements StatementHandler, RowHandler {
  protected RequestContext context;
  protected ConnectionInfo connectionInfo;
  /** The connection the operation runs on; its shared memory keeps values between requests. */
  protected ConnectionInfo connection;
  protected ConnectionProperties properties;
  protected ResultWriter output;
  protected HttpClient httpClient;
  protected HttpRequest request = new HttpRequest();
  protected ResponseParser responseParser = new XmlResponseParser();
  protected Object metadataReader;
  protected QueryBuilder queryBuilder;
  protected SelectStatement statement;
  protected String baseUrl;
  protected String requestUrl;
  protected String httpMethod = "get";
  protected String responseFormat = "xml";
  protected String[] errorCodePaths = new String[0];
  protected String[] errorTextPaths = new String[0];
  protected String schema;
  protected int pageSize;
  protected String offset;
  protected int rowsReturned;
  protected String tableName;
  protected ReportMetadata currentTable;
  protected FieldCatalog columns;
  protected final List<ReportMetadata> results = new ArrayList<ReportMetadata>();
  protected final List<FieldInfo> fields = new ArrayList<FieldInfo>();
  /** Properties postProcessField adds to the field it is given. */
  protected final ConnectionProperties fieldOptions = new ConnectionProperties();

  @Override
  public void execute(RequestContext context) throws DriverException {
    prepare(context);
    runRequest();
  }

  public void prepare(RequestContext context) throws DriverException {
    // createHandlers runs before any field is set, so it cannot rely on the context.
    createHandlers();
    this.context = context;
    // Both fields hold the same connection.
    connectionInfo = connection = context.getConnection();
    properties = new ConnectionProperties(connectionInfo, context.getAttributes());
    output = context.getOutput();
    schema = context.getString("SchemaName");
    // TableName wins; Table is used when TableName is absent.
    tableName = StringUtils.coalesce(context.getString("TableName"), context.getString("Table"));
    // 500 rows per page when Pagesize gives no number.
    pageSize = StringUtils.toInt(properties.get("Pagesize"), 500);
    ResultHandle handle = (ResultHandle) context.getAttribute("statement");
    // Without a statement handle, statement stays null and prepare() below is skipped.
    statement = handle == null ? null : handle.getStatement().getSelectStatement();
    httpClient = HttpRequest.getClient(properties.get("SSLServerCert"));
    if (statement != null) {
      prepare();
    }
  }

  public void createHandlers() throws DriverException {
  }

  public void prepare() throws DriverException {
  }

  protected void cleanup() {
  }

  protected void prepareRequest() throws DriverException {
  }

  public void runRequest() throws DriverException {
    // Paging is decided once, before the first page.
    boolean paging = checkPaging();
    // Each run starts again at offset 0.
    offset = "0";
    do {
      rowsReturned = 0;
      // Cleared so that a page naming no next offset ends the loop.
      output.setNextOffset(null);
      if (queryBuilder != null) {
        // The offset text is read as a number, and as 0 if it is not one.
        queryBuilder.setPage(pageSize, StringUtils.toInt(offset, 0));
      }
      // prepareRequest sets requestUrl and may change httpMethod before the request takes them.
      prepareRequest();
      request.setUrl(requestUrl);
      request.setMethod(httpMethod);
      send(httpClient, connection, this, request);
      // afterPage, called from send, sets the next offset; null stops paging.
      offset = output.getNextOffset();
    } while (paging && offset != null);
    // finish runs once, after the last page.
    finish();
  }

  @Override
  public void processRow(ResponseRow row) throws DriverException {
  }

  /** Whether the request is repeated for further pages; afterPage then names the next offset. */
  public boolean checkPaging() throws DriverException {
    return false;
  }

  public void afterPage(ResponseRow lastRow) throws DriverException {
  }

  public void finish() throws DriverException {
    for (ReportMetadata table : results) {
      // The tables are written before the fields.
      output.currentRow().putAll(table.toRow());
      output.commitRow();
    }
    for (FieldInfo field : fields) {
      postProcessField(field);
    }
    results.clear();
    fields.clear();
  }

  /** Adds the field options to the field and writes its row. */
  public void postProcessField(FieldInfo field) throws DriverException {
    for (Map.Entry<String, String> option : fieldOptions.getValues().entrySet()) {
      field.setAttribute(option.getKey(), option.getValue());
    }
    // The options are cleared after the field that takes them, so later fields get none unless
    // options are set again.
    fieldOptions.getValues().clear();
    output.currentRow().putAll(field.toRow());
    output.commitRow();
  }

  public String getResponsePath() {
    return null;
  }

  /** Sends the request and hands each row of the response to the handler. */
  protected void send(HttpClient client, ConnectionInfo connection, RowHandler handler, HttpRequest request)
      throws DriverException {
    ResponseRow last = null;
    for (ResponseRow row : read(client, request)) {
      handler.processRow(row);
      // Counts this page's rows; runRequest resets the count for each page.
      rowsReturned++;
      if (statement != null) {
        for (Map.Entry<String, List<String>> value : row.getValues().entrySet()) {
          // When a key has several values, the last one is written.
          output.put(value.getKey(), value.getValue().get(value.getValue().size() - 1));
        }
        output.commitRow();
      }
      last = row;
    }
    // Called even after an empty page, with null as the last row.
    afterPage(last);
  }

  /** Sends the request and gives each row of the response as a property bag. */
  protected ConnectionProperties[] execute(ResponseParser parser, ConnectionProperties settings, HttpRequest request)
      throws DriverException {
    List<ConnectionProperties> rows = new ArrayList<ConnectionProperties>();
    for (ResponseRow row : read(httpClient, request)) {
      ConnectionProperties values = new ConnectionProperties();
      for (Map.Entry<String, List<String>> value : row.getValues().entrySet()) {
        // Only the first value of each key is kept.
        values.set(value.getKey(), value.getValue().get(0));
      }
      rows.add(values);
    }
    return rows.toArray(new ConnectionProperties[0]);
  }

  /** The rows of the response; a response that carries an error code other than 0 is an error. */
  private List<ResponseRow> read(HttpClient client, HttpRequest request) throws DriverException {
    String response = request.send(client);
    // Parsed first; the error paths are then read from the parser.
    List<ResponseRow> rows = responseParser.parse(response, request);
    String text = null;
    for (String textPath : errorTextPaths) {
      // The first error text found along the paths is kept.
      text = StringUtils.coalesce(text, responseParser.getValue(textPath));
    }
    for (String codePath : errorCodePaths) {
      // Each code path is checked, with that text for the message.
      RequestException.check(responseParser.getValue(codePath), text);
    }
    return rows;
  }

  /** Names the response path whose values fill a column of the result. */
  public static void mapColumn(ConnectionProperties settings, String column, String xpath) {
    // For example, column Name is stored under the key mapcolumn:Name.
    settings.set("mapcolumn:" + column, xpath);
  }
}
