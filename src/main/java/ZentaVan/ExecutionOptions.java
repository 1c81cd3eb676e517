package ZentaVan;

import java.util.Properties;

/**
 * What the server's sessions share: the settings, the databases served and the log.
 */
final class ExecutionOptions {
  /**
   * Shared by all sessions; the constructor stores the given objects without copying them.
   */
  public final Properties settings;
  public final TableRegistry catalog;
  public final SessionListener log;
  /** The TLS settings; null when no certificate is set. */
  public final TlsServerConfig tls;

  public ExecutionOptions(Properties settings, TableRegistry catalog, SessionListener log, TlsServerConfig tls) {
    this.settings = settings;
    this.catalog = catalog;
    this.log = log;
    this.tls = tls;
  }

  /** The password of a user of the settings file (user.NAME=password); null for an unknown user. */
  public String getPassword(String user) {
    // Keys are "user." plus the name exactly as given, so the lookup is case-sensitive.
    return settings.getProperty("user." + user);
  }
}
