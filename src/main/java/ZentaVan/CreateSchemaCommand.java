/*
 * The request-taking execute builds a one-row probe query and runs it through the no-argument
 * execute. It then turns the result's column metadata into an XML script document with one attr
 * element per column and one script block per HTTP method. The UTF-8 bytes are returned as
 * FileData or written to disk after a permission check, and a single row with Result set to
 * Success is committed.
 */
package ZentaVan;

/**
 * Runs a CREATE SCHEMA statement and can then clear the schema cache. As the coreCreateSchema
 * operation of CreateSchema.RSB, its statement reads the table (SchemaName, TableName) for its
 * columns, from which it writes the table's schema script: to FileName, or else as base64
 * FileData.
 */
class CreateSchemaCommand extends BaseOperation implements StatementHandler {

  @Override
  public void execute(RequestContext request) throws DriverException {
    properties = request.getConnection();
    String schema = request.getString("SchemaName");
    // Example: SchemaName "s" and TableName "t" give "SELECT * FROM [s].[t] LIMIT 1"; a null
    // schema drops the "[s]." part. Only the result's metadata is used below.
    sql = "SELECT * FROM " + (schema == null ? "" : "[" + schema + "].") + "[" + request.getString("TableName") + "] LIMIT 1";
    params = new ParameterList();
    context = new ParameterList();
    Result result;
    try {
      logStatement();
      result = execute();
    } catch (DriverException e) {
      throw e;
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
    StringBuilder document = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">\n  <rsb:info title=\"")
        .append(escape(request.getString("TableName"))).append("\" other:schema=\"").append(escape(schema)).append("\">\n");
    for (FieldInfo column : result.getMetaData()) {
      document.append("    <attr name=\"").append(escape(column.getName())).append("\" xs:type=\"").append(escape(column.getDataType()))
          .append("\" key=\"").append(column.isKey()).append("\" required=\"").append(!column.isNullable())
          .append("\" other:fieldId=\"").append(escape(column.getProperty("other:fieldId"))).append("\" />\n");
    }
    document.append("  </rsb:info>\n");
    for (String method : new String[] { "GET", "POST", "MERGE", "DELETE" }) {
      // The push operation for each method comes from a request value such as "_input.postop" for
      // POST.
      String op = request.getString("_input." + method.toLowerCase() + "op");
      document.append("  <rsb:script method=\"").append(method).append("\">\n    <rsb:push op=\"").append(escape(op)).append("\" />\n  </rsb:script>\n");
    }
    document.append("</rsb:script>\n");
    byte[] bytes = document.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    String file = request.getString("FileName");
    // An empty FileName puts the document in the output as base64 instead of writing a file.
    if (StringUtils.isEmpty(file)) {
      request.getOutput().put("FileData", StringUtils.toBase64(bytes));
    } else {
      // The disk-write permission is checked only on the file path.
      properties.checkPermission("diskio", "CreateSchema");
      try {
        java.nio.file.Files.write(java.nio.file.Paths.get(file), bytes);
      } catch (java.io.IOException e) {
        throw ErrorMessages.error("Could not write the schema file " + file + ": " + StringUtils.getMessage(e));
      }
    }
    request.getOutput().put("Result", "Success");
    request.getOutput().commitRow();
  }

  private static String escape(String text) {
    // Ampersand is replaced first so the entities added afterwards are not escaped again; for
    // example, a<"b becomes a&lt;&quot;b.
    return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
  
  @Override
  public Result execute() throws Exception {
    statement = prepare(getEngine(), new StatementWrapper(sql, params, null, null));
    final Result res = getEngine().execute(statement, context, flags);
    // The cache reset runs only when the property is true, and it defaults to false; a reset
    // failure is logged, not thrown, so the result is still returned.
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
