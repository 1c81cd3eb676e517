package ZentaVan;

/**
 * DATABASE() and SCHEMA(): the database in use, which the rewrite pass appends as the argument;
 * null when none is in use.
 */
public class DatabaseFunction extends SqlFunction {
  public DatabaseFunction(String name) {
    super(name, java.sql.Types.VARCHAR, 0, 1);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    // A missing argument and an empty string both give null, meaning no database is in use.
    return args.length == 0 || "".equals(args[0]) ? null : args[0];
  }
}
