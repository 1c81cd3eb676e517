/*
 * Protocol step that serializes the prepared metadata into MySQL packets, using the session's
 * sequence id, charset and maximum packet size, and writes them to the session output; any build
 * failure becomes a RuntimeException.
 */
package ZentaVan;

final class WriteMetadataStep extends ProtocolStep
{
  private PreparedMetadata metadata;

  public WriteMetadataStep(ProtocolSession session, PreparedMetadata metadata)
  {
    super(session);
    this.metadata = metadata;
  }

  @Override
  public void run()
    throws RuntimeException
  {
    byte[] packets;
    try {
      packets = MysqlPackets.writeMetadataPackets(this.session.getSequenceId(), this.metadata, false, this.session.getCharset(), this.session.getMaxPacketSize());
    }
    catch (Exception e) {
      throw new RuntimeException(StringUtils.getMessage(e), e);
    }

    this.session.getOutput().write(packets, 0, packets.length);
  }

  @Override
  public long getExpectedLength()
  {
    return -1L;
  }
}
