package ZentaVan;

/**
 * An error answered by the service for one request; it tells whether trying again may succeed.
 */
public class RequestException extends SQLException2 {
  private boolean retryable = true;

  public RequestException(String message) {
    super(message);
  }

  public boolean isRetryable() {
    return retryable;
  }

  public void setRetryable(boolean retryable) {
    this.retryable = retryable;
  }
}
