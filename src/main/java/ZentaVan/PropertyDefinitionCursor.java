package ZentaVan;

import java.util.List;

/**
 * Walks a list of connection property definitions. Columns: 0 name, 1 type, 2 category, 3 default,
 * 4 choices (comma-separated), 5 description, 6 required, 7 enabled.
 */
public class PropertyDefinitionCursor {
  private final List<String[]> rows;
  /**
   * Starts before the first row, so next() must be called before reading a column.
   */
  private int position = -1;

  public PropertyDefinitionCursor(List<String[]> rows) {
    this.rows = rows;
  }

  public boolean next() {
    // Stays on the last row once the end is reached.
    if (position + 1 >= rows.size()) {
      return false;
    }
    position++;
    return true;
  }

  /** A column the row does not hold reads as an empty string. */
  public String getColumn(int index) {
    String[] row = rows.get(position);
    // Short rows read as empty columns, e.g. a row of six columns has no required or enabled
    // value.
    return index < row.length ? row[index] : "";
  }

  public boolean isEnabled() {
    // Only "true" in any case enables a definition; an empty or missing column disables it.
    return "true".equalsIgnoreCase(getColumn(7));
  }
}
