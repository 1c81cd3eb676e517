package ZentaVan;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Static helpers of the JDBC layer.
 */
public final class DriverUtil {
  private DriverUtil() {
  }

  /**
   * Decodes %XX escapes in each Name=Value part. A value that decodes to text holding ';' or a
   * quote is quoted again, so an encoded separator stays literal text rather than a boundary.
   */
  public static String decodeConnectionString(String text) {
    // Null, and text without '%', are returned unchanged.
    if (text == null || text.indexOf('%') < 0) {
      return text;
    }
    StringBuilder out = new StringBuilder();
    // The limit -1 keeps trailing empty parts, so "a=1;" keeps its final ';'.
    for (String part : text.split(";", -1)) {
      if (out.length() > 0) {
        out.append(';');
      }
      // A part without '=' gives eq = -1, so the whole part is treated as the value and the name
      // is empty.
      int eq = part.indexOf('=');
      String value = unescape(part.substring(eq + 1));
      out.append(unescape(part.substring(0, eq + 1)));
      // Only values that decoding changed are quoted, and embedded quotes are doubled. "a%3Bb"
      // becomes "a;b" in quotes. A literal ';' had already split the part.
      if (!value.equals(part.substring(eq + 1)) && (value.contains(";") || value.contains("\""))) {
        out.append('"').append(value.replace("\"", "\"\"")).append('"');
      } else {
        out.append(value);
      }
    }
    return out.toString();
  }

  private static String unescape(String s) {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // An escape without two hex digits, such as a trailing "%4", is kept as literal text.
      if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
        // Escapes are collected as bytes and decoded together as UTF-8, so "%C3%A9" yields one
        // character.
        bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        byte[] b = String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        bytes.write(b, 0, b.length);
      }
    }
    return new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
  }

  private static boolean isHex(char c) {
    return Character.digit(c, 16) >= 0;
  }

  /** The connection already is the handle JDBC callers use, so it is returned as it is. */
  public static Object wrapConnection(Connection connection) {
    return connection;
  }

  /** Returns the driver's statement wrapper behind a JDBC statement, or null. */
  public static JdbcStatementWrapper unwrap(Statement statement) {
    if (statement instanceof JdbcStatementWrapper) {
      return (JdbcStatementWrapper) statement;
    }
    return null;
  }

  /** A SQLException is returned as it is; anything else, null included, becomes one. */
  public static SQLException toSQLException(Exception e) {
    if (e instanceof SQLException) {
      return (SQLException) e;
    }
    if (e == null) {
      return new DriverException("Unknown error.");
    }
    return new DriverException(StringUtils.getMessage(e), e);
  }
}
