package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one statement: the result columns and rows, or an update count.
 */
public class Result {
  private final FieldInfo[] columns;
  private final List<Object[]> rows;
  private final int updateCount;

  public Result(FieldInfo[] columns, List<Object[]> rows) {
    this.columns = columns;
    this.rows = rows;
    // -1 marks a result that holds rows rather than a count.
    this.updateCount = -1;
  }

  /** The rows a statement that changed data gives back (e.g. the ids of new records), with its count. */
  public Result(FieldInfo[] columns, List<Object[]> rows, int updateCount) {
    this.columns = columns;
    this.rows = rows;
    this.updateCount = updateCount;
  }

  public Result(int updateCount) {
    // A count-only result has no columns and an empty row list.
    this.columns = new FieldInfo[0];
    this.rows = new ArrayList<Object[]>();
    this.updateCount = updateCount;
  }

  public FieldInfo[] getMetaData() {
    return columns;
  }

  public List<Object[]> getRows() {
    return rows;
  }

  /** -1 for a result that holds rows. */
  public int getUpdateCount() {
    return updateCount;
  }

  public void close() {
    // Clears the list in place, so a list passed in by a caller is emptied too.
    rows.clear();
  }
}
