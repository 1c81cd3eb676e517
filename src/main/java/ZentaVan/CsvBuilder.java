package ZentaVan;

import java.util.List;

/**
 * Rows of values as CSV text, one line per row; a value with a comma, quote or line break is
 * quoted.
 */
public class CsvBuilder {
  private final StringBuilder csv = new StringBuilder();

  /** Adds a row; the field ids name the columns in the request, not in the text. */
  public void addRow(List fieldIds, List values) {
    for (int i = 0; i < values.size(); i++) {
      // A null value is written as an empty field, so it cannot be told apart from an empty
      // string.
      String value = values.get(i) == null ? "" : String.valueOf(values.get(i));
      if (i > 0) {
        csv.append(',');
      }
      // (?s) lets '.' cross line breaks, so a break anywhere in the value is found; quotes inside
      // a quoted field are doubled, e.g. a"b becomes "a""b".
      csv.append(value.matches("(?s).*[,\"\r\n].*") ? '"' + value.replace("\"", "\"\"") + '"' : value);
    }
    // Every row ends with '\n', the last one included.
    csv.append('\n');
  }

  public String toCsv() {
    return csv.toString();
  }
}
