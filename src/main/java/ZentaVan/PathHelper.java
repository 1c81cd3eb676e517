package ZentaVan;

import java.io.File;

/**
 * Turns a path into an absolute, normalized one.
 */
final class PathHelper {
  private PathHelper() {
  }

  public static String resolve(String path) {
    // A relative path resolves against the working directory, and . and .. are removed. null stays
    // null.
    return path == null ? null : new File(path).getAbsoluteFile().toPath().normalize().toString();
  }
}
