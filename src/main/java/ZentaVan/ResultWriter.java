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
  private Map<String, String> current = new LinkedHashMap<String, String>();
  private String nextOffset;

  public Map<String, String> currentRow() {
    return current;
  }

  public void put(String name, String value) {
    current.put(name, value);
  }

  public void commitRow() {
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

  public List<Map<String, String>> getRows() {
    return rows;
  }
}
