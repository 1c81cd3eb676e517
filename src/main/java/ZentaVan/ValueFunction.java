package ZentaVan;

/**
 * The function without a name: a bare value in the select list (SELECT 1) is a call of it, and it
 * gives its argument.
 */
public class ValueFunction extends SqlFunction {
  public ValueFunction() {
    super("", java.sql.Types.VARCHAR, 1, 1);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    // The argument is returned as it is, with no conversion.
    return args[0];
  }
}
