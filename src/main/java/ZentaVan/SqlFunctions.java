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

  static {
    SqlFunction[] functions = {new CurrentDateFunction(), new HashBytesFunction(), new LastWeekFunction(),
        new Log10Function(), new QuarterFunction(), new RadiansFunction(), new RtrimFunction(), new StrToDateFunction(),
        new StuffFunction(), new SubstringFunction(), new SysDateTimeFunction(), new TangentFunction(),
        new ToStringFunction(), new TrimFunction(), new UtcDateTimeFunction(), new ValueFunction(),
        new DatabaseFunction("DATABASE"), new DatabaseFunction("SCHEMA"), new SystemVariableFunction()};
    for (SqlFunction function : functions) {
      FUNCTIONS.put(function.getName(), function);
    }
  }

  private SqlFunctions() {
  }

  /** The function of that name, ignoring case, or null when there is none. */
  public static SqlFunction get(String name) {
    return name == null ? null : FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
  }
}
