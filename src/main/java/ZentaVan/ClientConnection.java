package ZentaVan;

/**
 * The state of one client: its session, user, capabilities and current database.
 */
final class ClientConnection {
  public final ProtocolSession session;
  public String user;
  public int capabilities;
  /** The backend of the database in use; null before USE. */
  public ConnectionBase database;

  /**
   * Only the session is fixed here; user, capabilities and database are set later.
   */
  public ClientConnection(ProtocolSession session) {
    this.session = session;
  }
}
