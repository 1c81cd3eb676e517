package ZentaVan;

/**
 * Turns the rows of a result into the rows an operation writes: init prepares it for one run of a
 * script, transform is called for each row.
 */
public abstract class ResultTransform {
  /**
   * Called once per run of a script, before any transform call of that run.
   */
  public abstract void init(RequestContext context) throws DriverException;

  public abstract void transform(ResultRow row) throws DriverException;
}
