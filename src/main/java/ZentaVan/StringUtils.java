package ZentaVan;

/**
 * Static string helpers shared by the driver and the bundled library pieces. Every member is
 * null-safe unless its comment says otherwise.
 */
public final class StringUtils {
  private StringUtils() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** The exception's message, or its class name when it has none. */
  public static String getMessage(Throwable e) {
    if (e == null) {
      return "";
    }
    String message = e.getMessage();
    return isEmpty(message) ? e.getClass().getName() : message;
  }

  /** The normalized form of a property name: no spaces or underscores, lowercase. */
  public static String normalize(String name) {
    return name == null ? null : name.replace(" ", "").replace("_", "").toLowerCase();
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static String getSystemProperty(String name, String defaultValue) {
    try {
      return System.getProperty(name, defaultValue);
    } catch (SecurityException e) {
      return defaultValue;
    }
  }

  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  /** true/yes/1 and false/no/0 in any case; anything else gives the default. */
  public static boolean toBoolean(String s, boolean defaultValue) {
    String t = s == null ? "" : s.trim().toLowerCase();
    if (t.equals("true") || t.equals("yes") || t.equals("1")) {
      return true;
    }
    return (t.equals("false") || t.equals("no") || t.equals("0")) ? false : defaultValue;
  }

  public static int toInt(String s) {
    return toInt(s, 0);
  }

  public static int toInt(String s, int defaultValue) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  /** The lookup key of a name: the name in lower case. */
  public static String toKey(String name) {
    return name == null ? null : name.toLowerCase();
  }

  /** URL-encodes the text as UTF-8, with spaces as %20. */
  public static String encode(String s) {
    return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
  }

  /** Appends the text escaped for a JSON string (without quotes); asciiOnly escapes non-ASCII as well. */
  public static void appendEscaped(String s, boolean asciiOnly, StringBuilder sb) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '\b': sb.append("\\b"); break;
        case '\f': sb.append("\\f"); break;
        default:
          if (c < 0x20 || (asciiOnly && c > 0x7e)) {
            sb.append(String.format("\\u%04x", (int) c));
          } else {
            sb.append(c);
          }
      }
    }
  }
}
