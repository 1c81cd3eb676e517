/*
 * When run, sends the session's output an OK packet with the stored packet's affected rows, insert
 * id and message, and the more-results flag.
 */
package ZentaVan;

/**
 * Writes an OK packet.
 */
final class WriteOkStep extends ProtocolStep {
  private final OkPacket ok;
  private final boolean moreResults;

  public WriteOkStep(ProtocolSession session, OkPacket ok, boolean moreResults) {
    super(session);
    this.ok = ok;
    this.moreResults = moreResults;
  }

  @Override
  public void run() throws RuntimeException {
    // Sequence id and charset come from the session when the step runs, not when the step is
    // built.
    byte[] packet = MysqlPackets.writeOkPacket(session.getSequenceId(), ok.affectedRows, ok.lastInsertId, 0, ok.message,
        moreResults, session.getCharset());
    session.getOutput().write(packet, 0, packet.length);
  }
}
