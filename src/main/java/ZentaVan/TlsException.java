package ZentaVan;

/**
 * A failure of the TLS layer.
 */
class TlsException extends Exception {
  /**
   * Keeps the cause, such as the SSLException it wraps.
   */
  public TlsException(String message, Throwable cause) {
    super(message, cause);
  }
}
