package ZentaVan;

/**
 * Unchecked error a component wrapper throws when its engine fails; it keeps the engine's code.
 */
public class ComponentException extends RuntimeException {
  private final int code;

  public ComponentException(ArchiveException cause) {
    super(cause.getMessage(), cause);
    // The code is copied once, so the engine's code survives the wrapping.
    this.code = cause.getCode();
  }

  public int getCode() {
    return code;
  }
}
