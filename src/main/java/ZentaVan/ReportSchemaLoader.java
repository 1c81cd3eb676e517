package ZentaVan;

/**
 * Loads the columns of a saved report: the fields of the table the report runs on.
 */
public class ReportSchemaLoader extends FieldSchemaLoader {
  @Override
  public void execute(RequestContext context) throws SQLException2 {
    prepare(context);
    currentTable = MetadataHelper.findTable(connectionInfo, null, schema, tableName, true, false);
    runRequest();
  }

  /** A report's rows give each value under its field id. */
  @Override
  public void processRow(ResponseRow fieldNode) throws SQLException2 {
    super.processRow(fieldNode);
    fields.get(fields.size() - 1).setAttribute("other:report_field_id", fieldNode.getValue("id"));
  }
}
