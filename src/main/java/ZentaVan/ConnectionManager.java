package ZentaVan;

import java.util.Hashtable;

/**
 * Creates the settings of each connection. Settings registered for a connection string are
 * complete, so connect does not merge caller properties into them; this driver registers none,
 * and every connect builds its settings from the caller's properties and the URL.
 */
public final class ConnectionManager {
  private static final ConnectionManager INSTANCE = new ConnectionManager();
  private final Hashtable<String, ConnectionInfo> registered =
      new Hashtable<String, ConnectionInfo>();

  public static ConnectionManager getInstance() {
    return INSTANCE;
  }

  public ConnectionInfo lookup(String connectionString) {
    return registered.get(connectionString);
  }

  /**
   * Builds the settings of one connection from the effective properties; the settings registered
   * for the connection string, when there are any, fill the names those leave out.
   */
  public ConnectionInfo createSettings(
      String source, String connectionString, Hashtable properties, Hashtable userProperties) {
    // A fresh table, so the registered settings and the caller's table stay unchanged when the
    // constructor adds the Other pairs. Caller properties are put last and win on a shared name.
    Hashtable all = new Hashtable();
    ConnectionInfo shared = lookup(connectionString);
    if (shared != null) {
      all.putAll(shared.getProperties());
    }
    all.putAll(properties);
    return new ConnectionInfo(source, connectionString, all, userProperties);
  }
}
