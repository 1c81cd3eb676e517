package ZentaVan;

import java.text.MessageFormat;

/**
 * Message text. The driver ships one language, so localize returns the text as it is.
 */
public final class Messages {
  private Messages() {
  }

  public static String localize(String text) {
    // Returns the text unchanged; there is one language.
    return text;
  }

  /** Fills {0}, {1}, ... with the arguments; text without arguments is returned as it is. */
  public static String format(String pattern, Object... args) {
    if (args == null || args.length == 0) {
      return pattern;
    }
    // Quotes are doubled so MessageFormat keeps apostrophes: "can't {0}" stays "can't" instead of
    // starting a quoted run.
    return MessageFormat.format(pattern.replace("'", "''"), args);
  }
}
