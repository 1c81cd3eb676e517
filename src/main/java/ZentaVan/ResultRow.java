package ZentaVan;

import java.util.Map;

/**
 * A row handed to a ResultTransform: its values (e.g. by field id), and the output it is written to.
 */
public class ResultRow {
  private final ResultWriter output;
  private final Map<String, String> values;

  public ResultRow(ResultWriter output, Map<String, String> values) {
    this.output = output;
    // The map is held as given, so later changes made by the caller show through.
    this.values = values;
  }

  public ResultWriter getOutput() {
    return output;
  }

  public Map<String, String> getValues() {
    return values;
  }
}
