package ZentaVan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows an operation writes: values are put into the current row, and commitRow adds it.
 */
public class ResultWriter {
  private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
  /**
   * LinkedHashMap keeps values in put order, so a committed row keeps its column order.
   */
  private Map<String, String> current = new LinkedHashMap<String, String>();
  private String nextOffset;
  private int completedCount;

  public ResultWriter() {
  }

  /** A writer for the results of a batch run over the given fields. */
  public ResultWriter(ConnectionProperties options, List<FieldInfo> fields) {
  }

  /**
   * Returns the live map. Changes to it go into the row that the next commitRow adds.
   */
  public Map<String, String> currentRow() {
    return current;
  }

  public void put(String name, String value) {
    current.put(name, value);
  }

  public void commitRow() {
    // Adds the same map object, not a copy. A map returned earlier by currentRow is now the stored
    // row. An empty row is committed as well.
    rows.add(current);
    current = new LinkedHashMap<String, String>();
  }

  /** The offset of the next page to read, or null when there is none. */
  public void setNextOffset(String nextOffset) {
    this.nextOffset = nextOffset;
  }

  public String getNextOffset() {
    return nextOffset;
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<Map<String, String>> getRows() {
    return rows;
  }

  /** Writes the rows of a finished batch, each with its values and result columns. */
  public synchronized void write(Object result, java.util.Vector<DataRecord> records) throws DriverException {
    // Values put before this call but not yet committed end up in the first record's row. An empty
    // Vector adds no rows but still counts as a batch.
    for (DataRecord record : records) {
      // A column that repeats overwrites the earlier value in the same row.
      for (String column : record.getColumns(null, false)) {
        put(column, record.get(column));
      }
      // Only fills Success when the record gave none or mapped it to null. A record's own value is
      // kept.
      current.putIfAbsent("Success", "true");
      commitRow();
    }
    // Counts calls to write, one per batch, not rows.
    completedCount++;
  }

  /** The number of batches written. */
  public synchronized int getCompletedCount() {
    return completedCount;
  }
}
