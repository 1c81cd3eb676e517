package ZentaVan;

/**
 * Keeps the "id" value of the last row of a response, e.g. the id of a created table.
 */
public class IdResult implements ResultSink {
  public String value;

  @Override
  public void processRow(ResponseRow row) {
    // Each row overwrites the last, so the final row's id wins; with no rows the value stays null.
    value = row.getValue("id");
  }
}
