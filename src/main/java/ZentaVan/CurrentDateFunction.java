package ZentaVan;

/**
 * GETDATE() and CURRENT_TIMESTAMP(): the current local date and time.
 */
public class CurrentDateFunction extends SqlFunction {
  public CurrentDateFunction() {
    // GETDATE is the name used when none is given.
    this("GETDATE");
  }

  public CurrentDateFunction(String name) {
    super(name, java.sql.Types.TIMESTAMP, 0, 0);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    // The clock is read on each call, so two calls in one statement can give different times.
    return new java.sql.Timestamp(System.currentTimeMillis());
  }
}
