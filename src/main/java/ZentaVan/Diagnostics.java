package ZentaVan;

/**
 * Reports failures the driver recovers from.
 */
public final class Diagnostics {
  private Diagnostics() {
  }

  public static void log(Exception e) {
    // Writes to standard error only. Nothing is rethrown, so the caller carries on.
    System.err.println("QuickBase driver: " + StringUtils.getMessage(e));
  }
}
