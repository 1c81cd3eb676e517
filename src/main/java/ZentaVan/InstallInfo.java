package ZentaVan;

import java.io.File;
import java.util.Properties;

/**
 * Finds where a product is installed: the folder of the jar (or class folder) its classes load
 * from, as LicenseActivator finds its licence file.
 */
final class InstallInfo {
  private static String result;

  private InstallInfo() {
  }

  /** Looks the product's folder up; status[0] is 0 when found, 1 when the classes have no folder. */
  public static void lookup(int product, Class<?> cls, Properties settings, boolean refresh, int[] status) {
    // Cleared first, so a failed lookup leaves null rather than an earlier result. The field is
    // shared by all callers.
    result = null;
    java.security.CodeSource source = cls.getProtectionDomain().getCodeSource();
    if (source != null && source.getLocation() != null) {
      File location = new File(source.getLocation().getPath());
      // A jar gives its parent folder, and a class folder gives itself.
      result = (location.isFile() ? location.getParentFile() : location).getPath();
    }
    status[0] = result == null ? 1 : 0;
  }

  /** The folder the last lookup found; null when none. */
  public static String getResult() {
    return result;
  }
}
