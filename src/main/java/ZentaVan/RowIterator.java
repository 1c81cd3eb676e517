package ZentaVan;

import java.util.List;
import java.util.Map;

/**
 * Walks the rows an operation wrote, keeping those not yet handed on; advance hands the current
 * row to the output of the given context.
 */
public class RowIterator {
  private final List<Map<String, String>> rows;

  /**
   * Keeps the caller's list itself, not a copy; advance removes rows from it.
   */
  public RowIterator(List<Map<String, String>> rows) {
    this.rows = rows;
  }

  public boolean hasMore() {
    return !rows.isEmpty();
  }

  /**
   * Needs hasMore to be true; on an empty list get(0) throws IndexOutOfBoundsException.
   */
  public ResponseRow currentRow() {
    ResponseRow row = new ResponseRow();
    rows.get(0).forEach(row::set);
    return row;
  }

  public void advance(RequestContext context) {
    // The row is removed before committing, so hasMore turns false after the last one.
    context.getOutput().currentRow().putAll(rows.remove(0));
    context.getOutput().commitRow();
  }

  /** How many rows may wait here; these rows are all read already, so no bound applies. */
  public void setMaxRows(int maxRows) {
  }
}
