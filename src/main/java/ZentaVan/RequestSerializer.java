/*
 * ASN.1 element with tag 48 made of a format section followed by a body section. writeTo encodes
 * both into a scratch writer and then wraps them under the tag. Parsing stops early at the first
 * absent section.
 */
package ZentaVan;

class RequestSerializer extends AsnElement {
  FormatSection format = new FormatSection();
  BodySection body = new BodySection();

  public RequestSerializer() {
    tag = 48;
  }

  @Override
  public void writeTo(DerWriter to) throws ArchiveException {
    DerWriter out = new DerWriter();

    format.writeTo(out);
    body.writeTo(out);

    out.wrap(tag);
    to.write(out.toByteArray());
  }


  @Override
  protected int parseBody(byte[] data, int offset) {
    int pos = format.parse(data, offset);
    if (!format.present) {
      return pos; // nothing follows a missing format
    }
    pos = body.parse(data, pos);
    if (!body.present) {
      return pos;
    }
    return parseRemaining(data, pos);
  }
}
