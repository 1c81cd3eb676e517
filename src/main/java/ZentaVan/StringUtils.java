package ZentaVan;

/**
 * Static string helpers shared by the driver and the bundled library pieces. Every member is
 * null-safe unless its comment says otherwise.
 */
public final class StringUtils {
  private StringUtils() {
  }
}
