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
}
