package ZentaVan;

/**
 * An error answered by the service for one request; it tells whether trying again may succeed.
 */
public class RequestException extends DriverException {
  /**
   * Errors count as retryable unless marked otherwise.
   */
  private boolean retryable = true;

  public RequestException(String message) {
    super(message);
  }

  /** An error code other than 0 (or none) is the service's error, with its text. */
  public static void check(String code, String text) throws RequestException {
    // A blank code or "0" (after trimming) means success. A code of " 42 " with no text throws
    // "Error [42]".
    if (!StringUtils.isBlank(code) && !"0".equals(code.trim())) {
      throw new RequestException(StringUtils.coalesce(text, "Error") + " [" + code.trim() + "]");
    }
  }

  public boolean isRetryable() {
    return retryable;
  }

  public void setRetryable(boolean retryable) {
    this.retryable = retryable;
  }
}
