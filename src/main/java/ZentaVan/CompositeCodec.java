package ZentaVan;

class CompositeCodec extends AsnElement
{
  CompositeCodecHeader headerCodec = new CompositeCodecHeader();
  CompositeCodecBody bodyCodec = new CompositeCodecBody();

  public CompositeCodec() {
    this.tag = 48;
  }

  /**
   * The header and body are serialized first and the buffer is then wrapped in one element with
   * tag 48 before it is copied to the output.
   */
  @Override
  public void writeTo(DerWriter output) throws ArchiveException {
    DerWriter buffer = new DerWriter();
    this.headerCodec.writeTo(buffer);
    this.bodyCodec.writeTo(buffer);
    buffer.wrap(this.tag);

    output.write(buffer.toByteArray());
  }

  /**
   * Reading stops at the first part that is incomplete and returns the offset reached so far, so
   * the trailer is read only after both the header and the body are complete.
   */
  @Override
  protected int parseBody(byte[] data, int offset)
  {
    offset = this.headerCodec.parse(data, offset);

    if (!this.headerCodec.present) {
      return offset;
    }
    offset = this.bodyCodec.parse(data, offset);

    if (!this.bodyCodec.present) {
      return offset;
    }
    offset = parseRemaining(data, offset);

    return offset;
  }
}
