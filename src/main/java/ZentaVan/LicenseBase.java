package ZentaVan;

/**
 * The licence check. No licence can be obtained for this build, so every licence, product key and
 * OEM key is refused.
 */
public class LicenseBase {
  /** The names LicenseActivator reads its name, e-mail, trial flag and product key under. */
  public static final class LicenseProperties {
    public static final String NAME = "Name";
    public static final String EMAIL = "Email";
    public static final String TRIAL = "Trial";
    public static final String PRODUCT_KEY = "ProductKey";
  }

  /** Throws the licence error: no installed licence or runtime key is valid. */
  public static void validate(int product, Class<?> caller, String runtimeKey, boolean oem,
      int[] version) {
    // Throws on every call, whatever the arguments.
    throw new RuntimeException(
        "Could not find a valid license for the QuickBase JDBC driver. A license is required to"
            + " run statements that read or change QuickBase data.");
  }

  public static boolean isValidOemKey(String key) {
    // Every OEM key is refused.
    return false;
  }

  /** Names this machine in licence requests: its host name and user, as a hexadecimal hash. */
  public static String getNodeId() {
    // HOSTNAME is read first, then COMPUTERNAME. When neither is set, only the user name is
    // hashed.
    String host = StringUtils.coalesce(System.getenv("HOSTNAME"), System.getenv("COMPUTERNAME"), "");
    // The String hash is shown as up to 8 uppercase hex digits; different machines can give the
    // same id.
    return Integer.toHexString((host + System.getProperty("user.name")).hashCode()).toUpperCase();
  }

  /** Nothing is cached: every check refuses. */
  public static void resetCache() {
  }

  /** Refuses every installed licence; the error code 1 is shown as 'B'. */
  public static void verifyLicense(int product, Class<?> caller, int[] errorCode, String[] info,
      boolean oem, boolean quiet, int[] version) throws Exception {
    // The code is set before the throw, so the caller can read it after catching the exception.
    errorCode[0] = 1;
    throw new Exception("No valid license is installed.");
  }

  /** No decoder is part of this build: the bytes stay as they are. */
  protected void scramble(byte[] data, byte first, byte second) {
  }

  /** No decoder is part of this build: the bytes stay as they are. */
  protected void decode(byte[] data, int offset) {
  }

  /** Refuses every product key with the error code 1 (shown as 'B'). */
  protected int validateKey(byte[] key, byte[] extra, byte[] suffix, byte[] seed) {
    // 1 means refused.
    return 1;
  }
}
