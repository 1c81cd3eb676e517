package ZentaVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The databases the server serves, by name (ignoring case), in name order.
 */
final class TableRegistry implements TableSource {
  /**
   * Keys are compared without case, so "Sales" and "sales" are one database, and names() lists
   * them in that order.
   */
  private final Map<String, ConnectionBase> databases = new TreeMap<String, ConnectionBase>(String.CASE_INSENSITIVE_ORDER);

  public synchronized void register(String name, ConnectionBase connection) {
    // Registering a name again in another case replaces the connection but keeps the first
    // spelling as the key.
    databases.put(name, connection);
  }

  public synchronized List<String> names() {
    // Returns a copy, so callers can iterate without holding the lock.
    return new ArrayList<String>(databases.keySet());
  }

  /** The name a database is registered under; null for none. */
  public synchronized String nameOf(ConnectionBase connection) {
    for (Map.Entry<String, ConnectionBase> database : databases.entrySet()) {
      // Compares by identity, not equals.
      if (database.getValue() == connection) {
        return database.getKey();
      }
    }
    return null;
  }

  public synchronized ConnectionBase resolve(String name) {
    return name == null ? null : databases.get(name);
  }
}
