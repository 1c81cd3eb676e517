package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a write statement sends (its VALUES, or the keys and new values of the records it
 * changes), held by the driver as a table of its own that the write operation reads.
 */
public class BatchRows implements QueryEngine, ResultTable, ResultMapping {
  private final String name;
  private final List<String> columns = new ArrayList<String>();
  private final List<String[]> rows = new ArrayList<String[]>();
  /**
   * -1 sits before the first row, so next() must be called before getString.
   */
  private int cursor = -1;

  public BatchRows(String name, List<String> columns) {
    this.name = name;
    this.columns.addAll(columns);
  }

  public void add(String[] row) {
    rows.add(row);
  }

  /** The rows, from the first, when the query names this table. */
  @Override
  public ResultTable execute(Query query) throws Exception {
    // Table names match regardless of case. Any other name is an error.
    if (!name.equalsIgnoreCase(query.getTableName())) {
      throw ErrorMessages.error("No rows are held for " + query.getTableName() + ".");
    }
    // Each execute rewinds the cursor, so the same rows can be read again.
    cursor = -1;
    return this;
  }

  @Override
  public ResultMapping getResultMapping() {
    return this;
  }

  /** The answer adds columns of its own (e.g. Record_Id_); they are read from the operation's output. */
  @Override
  public void addColumns(FieldInfo[] added) {
  }

  @Override
  public int findColumn(String column) {
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).equalsIgnoreCase(column)) {
        return i + 1;
      }
    }
    // 0 means no such column. Matching ignores case, and the first match wins.
    return 0;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public boolean next() {
    return ++cursor < rows.size();
  }

  @Override
  public String getString(int column) {
    // Column numbers start at 1, as findColumn returns them.
    return rows.get(cursor)[column - 1];
  }
}
