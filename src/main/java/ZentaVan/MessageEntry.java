/*
 * Reads and writes one DER sequence of a UTF-8 text, an optional boolean flag and an octet string.
 * Static helpers read or write a whole tagged list of such entries. The flag is written only when
 * true and read only when the next tag is 1, so a false flag and an absent one come back the same.
 */
package ZentaVan;

import java.util.Vector;

class MessageEntry {
  // sequence of text, optional flag and data
  public String text = "";
  public boolean flag = false;
  public byte[] data = EmptyBytes.EMPTY;

  public void readFrom(DerReader in) {
    in.beginSequence();
    text = in.readUtf8String();
    if (in.peekTag() == 1) {
      flag = in.readBoolean();
    }
    else {
      flag = false;
    }
    data = in.readOctets();
    in.endSequence();
  }

  public void writeTo(DerWriter out) {
    out.beginSequence();
    out.writeUtf8String(text);
    if (flag) {
      out.writeBoolean(true);
    }
    out.writeOctets(data);
    out.endSequence();
  }

  public static void readAll(DerReader in,
                             Vector<MessageEntry> items) {
    // 48 (0x30) is the DER tag for a constructed SEQUENCE; it is the default outer tag for both
    // readAll and writeAll.
    readAll(in, 48, items);
  }

  public static void readAll(DerReader in, int tag,
                             Vector<MessageEntry> items) {
    in.beginSequence(tag);
    // Reads entries until the enclosing sequence runs out; an empty sequence adds nothing to
    // items.
    while (in.hasNext()) {
      MessageEntry item = new MessageEntry();
      item.readFrom(in);
      items.add(item);
    }
    in.endSequence();
  }

  public static void writeAll(Vector<MessageEntry> items,
                              DerWriter out) {
    writeAll(items, 48, out);
  }

  public static void writeAll(Vector<MessageEntry> items, int tag,
                              DerWriter out) {
    out.beginSequence(tag);
    for (int i = 0; i < items.size(); i++) {
      items.get(i).writeTo(out);
    }
    out.endSequence();
  }

}
