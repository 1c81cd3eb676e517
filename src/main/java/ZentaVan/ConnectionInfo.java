package ZentaVan;

import java.util.Hashtable;

/**
 * The settings of one connection: its effective properties under their normalized names
 * (lowercase, no spaces or underscores), the caller's own properties, and its open state.
 */
public class ConnectionInfo {
  private final String source;
  private final String connectionString;
  private final Hashtable properties;
  private final Hashtable userProperties;
  private DriverLog logger;
  private boolean open;
  /** The most rows a query returns; -1 means no limit. */
  public int rowLimit = -1;

  public ConnectionInfo(
      String source, String connectionString, Hashtable properties, Hashtable userProperties) {
    this.source = source;
    this.connectionString = connectionString;
    this.properties = properties;
    this.userProperties = userProperties;
    this.rowLimit = getIntProperty("MaxRows", -1);
  }

  public Hashtable getProperties() {
    return properties;
  }

  public String getConnectionString() {
    return connectionString;
  }

  /** The value under the normalized name, as text; null when it is not set. */
  public String getProperty(String name) {
    Object value = properties.get(StringUtils.normalize(name));
    return value == null ? null : value.toString();
  }

  public void setProperty(String name, Object value) {
    properties.put(StringUtils.normalize(name), value);
  }

  public int getIntProperty(String name, int defaultValue) {
    String value = getProperty(name);
    if (StringUtils.isEmpty(value)) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = getProperty(name);
    return StringUtils.isEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
  }

  /** The connection's log, or null when no Logfile is set. */
  public synchronized DriverLog getLogger() {
    String file = getProperty("Logfile");
    if (logger == null && !StringUtils.isEmpty(file)) {
      logger = new DriverLog(file, getIntProperty("Verbosity", 1));
    }
    return logger;
  }

  public void log(int level, LogCategory category, String message) {
    DriverLog log = getLogger();
    if (log != null) {
      log.log(level, category, message, new Object[0]);
    }
  }

  public boolean isOpen() {
    return open;
  }

  public void open() {
    open = true;
  }

  public void close() {
    open = false;
  }
}
