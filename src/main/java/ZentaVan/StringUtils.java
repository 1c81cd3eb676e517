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
}
