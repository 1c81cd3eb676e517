package ZentaVan;

/**
 * Formats a name for a dialect's tables and columns: characters other than letters, digits and
 * underscores become underscores.
 */
public final class NameFormatter {
  private NameFormatter() {
  }

  /**
   * The dialect is not read; every dialect gets the same result from sanitizeName.
   */
  public static String format(String name, BaseDialect dialect) {
    return StringUtils.sanitizeName(name);
  }
}
