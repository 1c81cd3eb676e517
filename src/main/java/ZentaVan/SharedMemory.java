package ZentaVan;

import java.util.Hashtable;
import java.util.Map;

/**
 * Values kept for the life of a connection (e.g. the authentication ticket), and copies of
 * settings.
 */
public final class SharedMemory {
  private SharedMemory() {
  }

  public static Hashtable<String, Object> getStore(ConnectionInfo connection) {
    return connection.getSharedMemory();
  }

  public static Object get(Hashtable<String, Object> store, String name) {
    return store.get(name);
  }

  public static void put(Hashtable<String, Object> store, String name, Object value) {
    // A null value is dropped rather than stored, so an earlier value under that name stays. A
    // Hashtable would throw on null.
    if (value != null) {
      store.put(name, value);
    }
  }

  public static void copy(ConnectionProperties from, ConnectionProperties to) {
    for (Map.Entry<String, String> entry : from.getValues().entrySet()) {
      // Entries are copied one at a time into the target.
      to.set(entry.getKey(), entry.getValue());
    }
  }
}
