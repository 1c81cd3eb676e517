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

  public static String substring(String s, int begin, int end) {
    return s == null ? null : s.substring(begin, end);
  }
}
