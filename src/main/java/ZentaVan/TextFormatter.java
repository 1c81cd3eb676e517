package ZentaVan;

/**
 * Formats text for a log line: runs of white space become one space.
 */
final class TextFormatter {
  private TextFormatter() {
  }

  /**
   * Null gives an empty string; for example, " a\n\t b " gives "a b".
   */
  public static String format(String text) {
    return text == null ? "" : text.trim().replaceAll("\\s+", " ");
  }
}
