package ZentaVan;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The function table: the scalar functions by name. The functions keep no state, so one instance
 * of each is shared.
 */
public final class SqlFunctions {
  private static final Map<String, SqlFunction> FUNCTIONS = new HashMap<>();
  private static final String[] AGGREGATES = { "COUNT", "SUM", "AVG", "MIN", "MAX" };

  /** CONCAT(a, b, ...): the values joined as text; NULL when one is NULL (a || b gives it). */
  private static final SqlFunction CONCAT = new SqlFunction("CONCAT", java.sql.Types.VARCHAR, 1, Integer.MAX_VALUE) {
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      StringBuilder text = new StringBuilder();
      for (Object arg : args) {
        if (isNull(arg)) {
          return null;
        }
        text.append(Convert.asString(arg, ""));
      }
      return text.toString();
    }
  };

  static {
    SqlFunction[] functions = {new CurrentDateFunction(), new HashBytesFunction(), new LastWeekFunction(),
        new Log10Function(), new QuarterFunction(), new RadiansFunction(), new RtrimFunction(), new StrToDateFunction(),
        new StuffFunction(), new SubstringFunction(), new SysDateTimeFunction(), new TangentFunction(),
        new ToStringFunction(), new TrimFunction(), new UtcDateTimeFunction(), new ValueFunction(),
        new DatabaseFunction("DATABASE"), new DatabaseFunction("SCHEMA"), new SystemVariableFunction(), CONCAT};
    for (SqlFunction function : functions) {
      FUNCTIONS.put(function.getName(), function);
    }
  }

  private SqlFunctions() {
  }

  /** True for the name of an aggregate: COUNT, SUM, AVG, MIN, MAX. */
  public static boolean isAggregate(String name) {
    return StringUtils.contains(AGGREGATES, name, true);
  }

  /** The function of that name, ignoring case, or null when there is none. */
  public static SqlFunction get(String name) {
    return name == null ? null : FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
  }
}
