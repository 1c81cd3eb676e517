/*
 * Encodes one column of the current row into a packet, with the byte width chosen by the MySQL
 * type code; a null value writes nothing at all.
 */
package ZentaVan;

import java.nio.charset.Charset;

/**
 * Writes one non-null value of the current row in the binary row format of its MySQL type.
 */
final class BinaryValueWriter {
  private BinaryValueWriter() {
  }

  public static void write(int type, PacketWriter packet, Charset charset, int column, ResultSource row) throws Exception {
    Object value = row.getValue(column);
    if (value == null) {
      return;
    }
    // Booleans become "1" or "0" so that the numeric cases below can parse them.
    String text = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
    switch (type) {
      case 1:
        // Parsing through double accepts text such as "3.0"; the cast then truncates, so "2.9"
        // writes 2.
        packet.writeByte((int) Double.parseDouble(text));
        break;
      case 2:
        packet.writeShort((int) Double.parseDouble(text));
        break;
      case 3:
        packet.writeInt((long) Double.parseDouble(text));
        break;
      case 8:
        packet.writeLong(new java.math.BigDecimal(text).longValue());
        break;
      case 5:
        packet.writeLong(Double.doubleToLongBits(Double.parseDouble(text)));
        break;
      // Any other type code is sent as length-encoded text in the given charset.
      default:
        MysqlPackets.writeLengthEncodedString(packet, text, charset);
    }
  }
}
