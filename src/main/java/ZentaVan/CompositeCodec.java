package ZentaVan;

class CompositeCodec extends BaseCodec
{
  FallbackBase headerCodec = new FallbackBase();
  EmptyPdbAdapter bodyCodec = new EmptyPdbAdapter();

  public CompositeCodec() {
    this.size = 48;
  }

  /**
   * The header and body are serialized first and the buffer is then reserved to the fixed size of
   * 48 before it is copied to the output.
   */
  @Override
  public void write(PacketBuffer output) throws ArchiveException {
    PacketBuffer buffer = new PacketBuffer();
    this.headerCodec.write(buffer);
    this.bodyCodec.write(buffer);
    buffer.reserve(this.size);

    output.write(buffer.toByteArray());
  }

  /**
   * Reading stops at the first part that is incomplete and returns the offset reached so far, so
   * the trailer is read only after both the header and the body are complete.
   */
  @Override
  protected int read(byte[] data, int offset)
  {
    offset = this.headerCodec.read(data, offset);

    if (!this.headerCodec.complete) {
      return offset;
    }
    offset = this.bodyCodec.read(data, offset);

    if (!this.bodyCodec.complete) {
      return offset;
    }
    offset = readTrailer(data, offset);

    return offset;
  }
}
