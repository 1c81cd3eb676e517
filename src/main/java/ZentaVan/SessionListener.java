/*
 * Prints a log line to standard error, prefixed by the bracketed connection id, only when its
 * level is at or below the verbosity given at construction. Error messages get an "Error: "
 * prefix.
 */
package ZentaVan;

/**
 * The server's log: messages up to its verbosity go to standard error.
 */
class SessionListener implements QueryListener {
  private final int verbosity;

  public SessionListener(int verbosity) {
    this.verbosity = verbosity;
  }

  public void write(int level, Object connectionId, String message) {
    if (level <= verbosity) {
      System.err.println("[" + connectionId + "] " + message);
    }
  }

  public void onError(int level, Object connectionId, String message) {
    write(level, connectionId, "Error: " + message);
  }

  public void onStatus(int status, String name, String message) {
    write(status, name, message);
  }

  /**
   * This logs only the byte count, at level 3, so a verbosity below 3 drops it.
   */
  public void onSent(Object connectionId, byte[] data, int offset, int len) {
    write(3, connectionId, "Sent " + len + " bytes.");
  }
}
