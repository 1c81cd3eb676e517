package ZentaVan;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Fixed values of the MySQL protocol as this server speaks it.
 */
final class ProtocolConstants {
  /** The charset of protocol names such as authentication plugins. */
  public static final Charset CHARSET = StandardCharsets.UTF_8;
  /** utf8mb4_general_ci, the collation the server announces and sends text in. */
  public static final int COLLATION = 45;
  /**
   * Sent as the server version in the initial handshake packet.
   */
  public static final String VERSION = "5.7.99-QuickBase-Remoting";
}
