/*
 * Typed accessors over numbered record slots: each getter decodes its slot, with a fallback for
 * text, long, boolean, size and offset, and each setter encodes into the same slot index. The hasX
 * methods test whether a slot is set.
 */
package ZentaVan;

class RecordFields extends RecordBase
{
  public String getText()
  {
    // Slots in use: 0 text, 1 long, 2 boolean, 3 int, 4 flags, 5 ValueA, 6 ValueB, 9 size and 10
    // offset; each getter and setter pair must use the same index.
    return decodeText(raw(0), null);
  }

  public long getLong() {
    return decodeLong(raw(1), 0L);
  }

  public boolean getBoolean() {
    return decodeBool(raw(2), false);
  }

  public int getInt() {
    return decodeInt(raw(3));
  }

  public int getFlags() {
    return decodeInt(raw(4));
  }

  public long getSize() {
    return decodeLong(raw(9), 0L);
  }

  public long getOffset() {
    // The offset uses the unsigned codec, unlike size, which uses the signed long codec.
    return decodeUnsigned(raw(10), 0L);
  }

  public boolean hasInt() {
    return isSet(3);
  }

  public boolean hasFlags() {
    return isSet(4);
  }

  public boolean hasValueA() {
    return isSet(5);
  }

  public boolean hasSize() {
    return isSet(9);
  }

  public boolean hasOffset() {
    return isSet(10);
  }

  public void setText(String value) {
    store(encodeText(value), 0);
  }

  public void setLong(long value) {
    store(encodeLong(value), 1);
  }

  public void setBoolean(boolean value) {
    store(encodeBool(value), 2);
  }

  public void setInt(int value) {
    store(encodeInt(value), 3);
  }

  public void setFlags(int value) {
    store(encodeInt(value), 4);
  }

  /**
   * ValueA and ValueB are stored as given, without encoding.
   */
  public void setValueA(ValueA value) {
    store(value, 5);
  }

  public void setValueB(ValueB value) {
    store(value, 6);
  }

  public void setSize(long value) {
    store(encodeLong(value), 9);
  }

  public void setOffset(long value) {
    store(encodeUnsigned(value), 10);
  }

  /**
   * Every new record starts with type 18 and tag class 192, as its siblings do; no slot is set.
   */
  public RecordFields()
  {
    setType(typeId(18L));
    setTag(192);
  }
}
