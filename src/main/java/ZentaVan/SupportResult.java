package ZentaVan;

/**
 * The verdict of a pushdown check, with the error that lowered it, if any.
 */
public class SupportResult {
  private final SupportLevel level;
  /**
   * Null when nothing lowered the level; otherwise it holds the cause of the level.
   */
  private final DriverException error;

  public SupportResult(SupportLevel level, DriverException error) {
    this.level = level;
    this.error = error;
  }

  public SupportLevel getLevel() {
    return level;
  }

  public DriverException getError() {
    return error;
  }
}
