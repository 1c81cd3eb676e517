package ZentaVan;

/**
 * GETDATE(): the current local date and time.
 */
public class CurrentDateFunction extends SqlFunction {
  public CurrentDateFunction() {
    super("GETDATE", 93, 0, 0);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    return new java.sql.Timestamp(System.currentTimeMillis());
  }
}
