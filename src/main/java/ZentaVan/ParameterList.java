package ZentaVan;

import java.util.TreeMap;

/**
 * The values bound to a statement's ? parameters, by position from 1.
 */
public class ParameterList extends TreeMap<Integer, Object> {
  public Object getValue(int index) throws DriverException {
    // The key is checked, not the value, so a parameter bound to null returns null instead of an
    // error.
    if (!containsKey(index)) {
      throw ErrorMessages.error("No value was given for parameter " + index + ".");
    }
    return get(index);
  }
}
