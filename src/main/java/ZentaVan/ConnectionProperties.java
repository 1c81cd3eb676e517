/*
 * Builds one flat string map from a connection's properties and a script's inputs, with every key
 * passed through StringUtils.normalize. get, has, getInt and getBoolean all read that map, so any
 * spelling that normalizes to the same key finds the same entry.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The string-keyed settings an operation works with: the connection's properties and the
 * script's inputs, found under their normalized names.
 */
public class ConnectionProperties {
  private final Hashtable<String, String> values = new Hashtable<String, String>();
  private ConnectionInfo connection;

  public ConnectionProperties() {
  }

  /**
   * Connection properties go in first and inputs second, so an input whose normalized name matches
   * a property replaces its value. The no-argument form leaves connection null, and
   * getApplications then cannot run.
   */
  public ConnectionProperties(ConnectionInfo connection, Map<String, ?> inputs) {
    this.connection = connection;
    for (Object name : connection.getProperties().keySet()) {
      set(name.toString(), connection.getProperty(name.toString()));
    }
    // String.valueOf turns a null input into the text "null", which is stored rather than removed.
    for (Map.Entry<String, ?> input : inputs.entrySet()) {
      set(input.getKey(), String.valueOf(input.getValue()));
    }
  }

  public String get(String name) {
    return values.get(StringUtils.normalize(name));
  }

  public void set(String name, String value) {
    // A null value deletes the entry instead of storing it, since Hashtable rejects null values;
    // has then reports false for that name.
    if (value == null) {
      values.remove(StringUtils.normalize(name));
    } else {
      values.put(StringUtils.normalize(name), value);
    }
  }

  public boolean has(String name) {
    return values.containsKey(StringUtils.normalize(name));
  }

  public int getInt(String name, int defaultValue) {
    return StringUtils.toInt(get(name), defaultValue);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    return StringUtils.toBoolean(get(name), defaultValue);
  }

  public Hashtable<String, String> getValues() {
    return values;
  }

  /** The catalog every schema is listed under. */
  public String getCatalog() {
    return "CData";
  }

  /** The QuickBase applications the connection sees (not the Information schema). */
  public Application[] getApplications(String schema) throws DriverException {
    List<Application> applications = new ArrayList<Application>();
    for (Map<String, String> row : connection.getSchemas()) {
      // Rows without an applicationId are skipped, and BaseSchemaName is tested against schema as
      // a pattern through StringUtils.matches.
      if (row.get("applicationId") != null && StringUtils.matches(row.get("BaseSchemaName"), schema)) {
        applications.add(new Application(row));
      }
    }
    return applications.toArray(new Application[0]);
  }
}
