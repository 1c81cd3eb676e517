package ZentaVan;

/**
 * The licence check. No licence can be obtained for this build, so every licence and every OEM
 * key is refused.
 */
public class LicenseBase {
  /** Throws the licence error: no installed licence or runtime key is valid. */
  public static void validate(int product, Class<?> caller, String runtimeKey, boolean oem,
      int[] version) {
    throw new RuntimeException(
        "Could not find a valid license for the QuickBase JDBC driver. A license is required to"
            + " run statements that read or change QuickBase data.");
  }

  public static boolean isValidOemKey(String key) {
    return false;
  }
}
