package ZentaVan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a response: the values found under a repeated element, by relative path. A path may
 * hold several values (e.g. the choices of a field under "choices.choice").
 */
public class ResponseRow {
  /**
   * A LinkedHashMap so names keep the order in which they were first added.
   */
  private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

  public String getValue(String name) {
    return getValue(name, 0);
  }

  public String getValue(String name, int index) {
    List<String> list = values.get(name);
    // Gives null for an unknown name or an index past the last value.
    return list == null || index >= list.size() ? null : list.get(index);
  }

  public int countValues(String name) {
    List<String> list = values.get(name);
    return list == null ? 0 : list.size();
  }

  /** Replaces the values under the name with this one. */
  public void set(String name, String value) {
    // Removing first leaves exactly one value and moves the name to the end of the order.
    values.remove(name);
    add(name, value);
  }

  public void add(String name, String value) {
    values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
  }

  public Map<String, List<String>> getValues() {
    return values;
  }
}
