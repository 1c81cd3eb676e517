package ZentaVan;

public class UtcDateTimeFunction extends SqlFunction
{
  public UtcDateTimeFunction()
  {
    // The function is registered under this name with no arguments, so checkArgs rejects any
    // argument passed to it.
    super("SYSUTCDATETIME", 93, 0, 0);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args)
    throws Exception
  {
    checkArguments(args);

    return TimeProvider.getInstance().utcNow();
  }
}
