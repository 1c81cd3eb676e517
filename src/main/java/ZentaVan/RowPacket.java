package ZentaVan;

/**
 * One result row packet: begun with its sequence number, framed when its bytes are taken.
 */
class RowPacket extends PacketWriter {
  private final int maxPacketSize;
  private byte sequence;
  private byte[] framed;

  public RowPacket(int maxPacketSize, ProtocolSession session) {
    this.maxPacketSize = maxPacketSize;
  }

  public void begin(byte sequence) {
    // Clears the previous row's bytes and framed buffer before taking the new sequence number.
    reset();
    this.sequence = sequence;
  }

  /** The framed packet; a row longer than the maximum packet size is an error. */
  public byte[] getBuffer() {
    // The limit is checked on the unframed body, before wrapPacket adds anything.
    if (out.size() > maxPacketSize) {
      throw new IllegalStateException(Messages.format("The row is longer than the packet size {0}.", maxPacketSize));
    }
    try {
      // Kept so getLength can report the last framed buffer.
      framed = MysqlPackets.wrapPacket(this, sequence);
    } catch (DriverException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
    return framed;
  }

  /**
   * Gives 0 after begin or reset until getBuffer frames the row.
   */
  public int getLength() {
    return framed.length;
  }

  @Override
  public void reset() {
    super.reset();
    framed = new byte[0];
  }
}
