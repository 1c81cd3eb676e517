package ZentaVan;

public class UtcDateTimeFunction extends SqlFunction
{
  public UtcDateTimeFunction()
  {
    // The function is registered under this name with no arguments, so checkArguments rejects any
    // argument passed to it.
    super("SYSUTCDATETIME", java.sql.Types.TIMESTAMP, 0, 0);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args)
    throws Exception
  {
    checkArguments(args);

    return TimeProvider.getInstance().utcNow();
  }
}
