/*
 * Holds an immutable error of category, code and text; the one-argument constructor uses
 * DATA_SOURCE with code 0.
 */
package ZentaVan;

/**
 * An error descriptor: category, numeric code and message text.
 */
public class ErrorMessage {
  private final ErrorCategory category;
  private final int code;
  private final String message;

  public ErrorMessage(String message) {
    this(ErrorCategory.DATA_SOURCE, 0, message);
  }

  public ErrorMessage(ErrorCategory category, int code, String message) {
    this.category = category;
    this.code = code;
    this.message = message;
  }

  public ErrorCategory getCategory() {
    return category;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
