package ZentaVan;

import java.util.List;

/**
 * One side of a pushed-down comparison: a column (with its field) or a value, or for IN a list.
 */
public class FilterOperand {
  public final String name;
  public final FieldInfo column;
  private final String text;
  private final List<String> values;

  /**
   * Nothing is copied or checked: the list is kept as passed, so later changes by the caller show
   * through here.
   */
  public FilterOperand(String name, FieldInfo column, String text, List<String> values) {
    this.name = name;
    this.column = column;
    this.text = text;
    this.values = values;
  }

  public String getText() {
    return text;
  }

  public List<String> getValues() {
    return values;
  }
}
