/*
 * Engine settings held in a Hashtable by exact, case-sensitive name, so null names and null values
 * cannot be stored.
 */
package ZentaVan;

import java.util.Hashtable;

/**
 * Engine settings by name.
 */
public class PropertyMap {
  private final Hashtable<String, Object> values = new Hashtable<String, Object>();

  public void set(String name, Object value) {
    values.put(name, value);
  }

  public Object get(String name) {
    return values.get(name);
  }
}
