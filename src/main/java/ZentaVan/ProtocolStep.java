package ZentaVan;

/**
 * A reply to a command, written to the session's output when run.
 */
abstract class ProtocolStep extends CommandResult {
  protected final ProtocolSession session;

  protected ProtocolStep(ProtocolSession session) {
    this.session = session;
  }

  public abstract void run() throws RuntimeException;

  /** The length of the reply when known in advance; -1 when not. */
  public long getExpectedLength() {
    // -1 means the length is not known before the reply is written.
    return -1L;
  }

  /**
   * 0 unless the reply carries rows.
   */
  public long getRowCount() {
    return 0;
  }
}
