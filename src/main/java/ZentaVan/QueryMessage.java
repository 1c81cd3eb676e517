/*
 * Holds one message decoded from a DER sequence. The version, tagged fields, body, trailer,
 * payload octets, options and extras are read in that fixed order, and two optional trailing parts
 * follow them.
 */
package ZentaVan;

import java.util.Vector;

class QueryMessage {
  public int version = 1;
  public TaggedFields fields = new TaggedFields();
  public MessageBody body = new MessageBody();
  public MessageTrailer trailer =
      new MessageTrailer();
  public byte[] payload = EmptyBytes.EMPTY;
  public MessageOptions options =
      new MessageOptions();
  public MessageExtras extras = new MessageExtras
      (48);
  public byte[] checksum = null;
  public Vector<MessageEntry> items = null;

  public void readFrom(DerReader in) {
    in.beginSequence();
    version = in.readInt();
    fields.readFields(in);
    body.read(in);
    trailer.read(in);
    payload = in.readOctets();
    options.read(in);
    extras.read(in);
    // Optional parts are recognised only by their tag, 3 for the checksum bytes and 48 for the
    // entry list. When a part is absent, its field keeps its previous value, which is null on a
    // new object.
    if (in.hasNext() &&
        in.peekTag() == 3) {
      checksum = in.readBytes();
    }
    if (in.hasNext() &&
        in.peekTag() == 48) {
      items = new Vector<>();
      MessageEntry.readAll(in, items);
    }
    in.endSequence();
  }
}
