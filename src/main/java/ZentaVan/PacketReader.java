/*
 * Reads values from a byte array through one cursor. Each read advances the cursor past what it
 * consumed, and wider integers are built from narrower reads, low byte first.
 */
package ZentaVan;

import java.nio.charset.Charset;

/**
 * Reads a MySQL packet payload: little-endian integers, bytes and strings.
 */
class PacketReader {
  private final byte[] data;
  private int position;

  public PacketReader(byte[] data, int position) {
    this.data = data;
    this.position = position;
  }

  public int readUnsignedByte() {
    // Masking with 0xff turns a signed byte such as -1 into 255. Reading past the array's end
    // throws.
    return data[position++] & 0xff;
  }

  public int readUnsignedShort() {
    // Java evaluates the left operand first, so the first byte is the low one: 0x34 then 0x12
    // gives 0x1234.
    return readUnsignedByte() | readUnsignedByte() << 8;
  }

  public int readUnsignedInt24() {
    return readUnsignedShort() | readUnsignedByte() << 16;
  }

  public long readUnsignedInt() {
    // The cast to long comes before the shift. Otherwise a high half at or above 0x8000 would make
    // the int negative, and that sign would spread into the long.
    return readUnsignedShort() | (long) readUnsignedShort() << 16;
  }

  public long readLong() {
    // The high half shifted up 32 bits can set the sign bit, so values of 2^63 and above come back
    // negative.
    return readUnsignedInt() | readUnsignedInt() << 32;
  }

  public byte[] readBytes(int len) {
    // copyOfRange pads with zero bytes when len runs past the end of the data. It throws only when
    // the cursor is already beyond the data.
    byte[] bytes = java.util.Arrays.copyOfRange(data, position, position + len);
    position += len;
    return bytes;
  }

  public String readString(int len, Charset charset) {
    // Exactly len bytes are decoded; no terminator is looked for.
    return decode(readBytes(len), 0, len, charset);
  }

  public boolean hasRemaining() {
    return position < data.length;
  }

  public static String decode(byte[] bytes, int offset, int len, Charset charset) {
    return new String(bytes, offset, len, charset);
  }
}
