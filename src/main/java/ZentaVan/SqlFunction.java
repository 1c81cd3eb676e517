package ZentaVan;

/**
 * Base of the SQL scalar functions: a name, the java.sql.Types code of the result and the number
 * of arguments the function takes.
 */
public abstract class SqlFunction {
  private final String name;
  private final int sqlType;
  private final int minArgs;
  private final int maxArgs;

  /**
   * A maxArgs of Integer.MAX_VALUE means no upper limit, as CONCAT uses.
   */
  protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
    this.name = name;
    this.sqlType = sqlType;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
  }

  public String getName() {
    return name;
  }

  public int getSqlType() {
    return sqlType;
  }

  public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

  /** Throws when the number of arguments is outside what the function takes. */
  protected void checkArguments(Object[] args) throws DriverException {
    // A null array counts as zero arguments. With 2 to 2 the message reads "2"; with 1 to 3 it
    // reads "1 to 3".
    int count = args == null ? 0 : args.length;
    if (count < minArgs || count > maxArgs) {
      String expected = minArgs == maxArgs ? String.valueOf(minArgs) : minArgs + " to " + maxArgs;
      throw ErrorMessages.create("Function", Messages.localize("The function {0} takes {1} argument(s), but {2} were given."),
          name, expected, count);
    }
  }

  protected boolean isNull(Object value) {
    return value == null;
  }

  protected Object toNumber(double value) {
    return Double.valueOf(value);
  }
}
