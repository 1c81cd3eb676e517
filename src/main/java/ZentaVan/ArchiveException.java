package ZentaVan;

/**
 * Unchecked error of the bundled library pieces (archives, DER structures, ciphers and component
 * engines), with an optional numeric error code.
 */
public class ArchiveException extends RuntimeException {
  private final int code;

  public ArchiveException(String message) {
    this(0, message);
  }

  public ArchiveException(int code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * Keeps the cause's message and, when the cause is an ArchiveException, its code. Otherwise the
   * code is 0.
   */
  public ArchiveException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
    this.code = cause instanceof ArchiveException ? ((ArchiveException) cause).getCode() : 0;
  }

  public int getCode() {
    return code;
  }
}
