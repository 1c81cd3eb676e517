package ZentaVan;

/**
 * The verdict of a pushdown check, with the error that lowered it, if any.
 */
public class SupportResult {
  private final SupportLevel level;
  private final SQLException2 error;

  public SupportResult(SupportLevel level, SQLException2 error) {
    this.level = level;
    this.error = error;
  }

  public SupportLevel getLevel() {
    return level;
  }

  public SQLException2 getError() {
    return error;
  }
}
