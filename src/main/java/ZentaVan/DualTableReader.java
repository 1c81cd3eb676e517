/*
 * Produces the result of a query with no table: open makes rowCount empty rows and has
 * RowEvaluator compute the select list over them with no columns.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the DUAL table: a number of rows without columns, on which the select list is evaluated.
 */
final class DualTableReader {
  private ConnectionInfo connection;
  private SelectStatement statement;
  private int rowCount;
  private Result result;

  public void setConnection(ConnectionInfo connection) {
    this.connection = connection;
  }

  public void setStatement(SelectStatement statement) {
    this.statement = statement;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void open() throws DriverException {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    for (int i = 0; i < rowCount; i++) {
      rows.add(new HashMap<String, String>());
    }
    // The statement must be set before open and its query must be a SelectQuery, or the cast
    // throws; getResult stays null until open runs.
    result = new RowEvaluator((SelectQuery) statement.getQuery(), new FieldInfo[0]).evaluate(rows);
  }

  public Result getResult() {
    return result;
  }
}
