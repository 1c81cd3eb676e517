package ZentaVan;

class VersionedMessage
{
  /**
   * Each default stays until readFrom replaces the field.
   */
  public int version = 4;
  public VersionedMessageHeader header = new VersionedMessageHeader();
  public VersionedMessageBody body = new VersionedMessageBody();
  /**
   * Starts as EmptyBytes.EMPTY rather than null.
   */
  public byte[] payload = EmptyBytes.EMPTY;

  /**
   * The fields are read in a fixed order of version, header, body and payload, inside the
   * element with the given tag, and this order must match the writer.
   */
  public void readFrom(DerReader reader, int tag)
  {
    reader.beginSequence(tag);

    this.version = reader.readInt();

    this.header.read(reader);
    this.body.read(reader);

    this.payload = reader.readBytes();

    reader.endSequence();
  }
}
