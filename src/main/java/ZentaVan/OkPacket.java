package ZentaVan;

/**
 * The content of an OK packet: affected rows, last insert id, status flags and message.
 */
final class OkPacket {
  public final int affectedRows;
  public final int lastInsertId;
  public final int status;
  public final String message;

  /**
   * Every field is final, so a packet is fixed once it is built.
   */
  public OkPacket(int affectedRows, int lastInsertId, int status, String message) {
    this.affectedRows = affectedRows;
    this.lastInsertId = lastInsertId;
    this.status = status;
    this.message = message;
  }
}
