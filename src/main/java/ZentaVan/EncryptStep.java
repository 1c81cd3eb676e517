package ZentaVan;

final class EncryptStep extends BaseStep
{
  private EncryptionKey key;

  public EncryptStep(StepContext context, EncryptionKey key)
  {
    super(context);
    this.key = key;
  }

  /**
   * A failure while building the packets is wrapped as a RuntimeException with a formatted
   * message, and in that case nothing is written.
   */
  @Override
  public void execute()
    throws RuntimeException
  {
    byte[] empty = new byte[0];

    byte[] packets;
    try {
      packets = MysqlPackets.writeMetadataPackets(this.context.getSequenceId(), this.key, false, this.context.getCharset(), this.context.getMaxPacketSize());
    }
    catch (Exception e) {
      throw new RuntimeException(ErrorFormatter.format(e), e);
    }

    this.context.getOutput().write(packets, 0, packets.length);
  }

  /**
   * A length of -1 means the length is not known in advance.
   */
  @Override
  public long getLength()
  {
    return -1L;
  }
}
