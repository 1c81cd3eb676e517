/*
 * Appends values to one growing byte buffer, low byte first, mirroring PacketReader. Each wider
 * write is built from narrower ones, and toByteArray takes the result out.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds the payload of a MySQL packet: little-endian integers, bytes and strings.
 */
class PacketWriter {
  /**
   * The one buffer every write appends to, in call order.
   */
  protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public void writeByte(int value) {
    // Only the low 8 bits of the value are written, so callers pass whole values unmasked.
    out.write(value);
  }

  public void writeShort(int value) {
    writeByte(value);
    // The unsigned shift moves the second byte down, so 0x1234 is written as 0x34 then 0x12.
    writeByte(value >>> 8);
  }

  public void writeInt24(int value) {
    writeShort(value);
    writeByte(value >>> 16);
  }

  public void writeInt(long value) {
    // The int cast keeps the low 32 bits. 0x12345678 is written as 78 56 34 12.
    writeShort((int) value);
    writeShort((int) (value >>> 16));
  }

  public void writeLong(long value) {
    writeInt(value);
    // The low four bytes go first and the high four after them.
    writeInt(value >>> 32);
  }

  public void writeBytes(byte[] data) {
    writeSlice(data, 0, data.length);
  }

  public void writeSlice(byte[] data, int offset, int len) {
    // The offset and len must lie within data, or the stream throws.
    out.write(data, offset, len);
  }

  /** The text in the charset, without a terminator or length. */
  public void writeString(String s, Charset charset) {
    writeBytes(encode(s, charset));
  }

  public byte[] toByteArray() {
    // Returns a copy, so later writes do not change arrays already taken.
    return out.toByteArray();
  }

  public void reset() {
    // Empties the buffer so the writer can build another packet.
    out.reset();
  }

  public static byte[] encode(String s, Charset charset) {
    return s.getBytes(charset);
  }
}
