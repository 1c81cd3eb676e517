package ZentaVan;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The function table: the scalar functions by name. The functions keep no state, so one instance
 * of each is shared.
 */
public final class SqlFunctions {
  /**
   * get upper-cases the name with Locale.ROOT, so lookup ignores case. A later function with the
   * same name replaces an earlier one.
   */
  private static final Map<String, SqlFunction> FUNCTIONS = new HashMap<>();
  private static final String[] AGGREGATES = { "COUNT", "SUM", "AVG", "MIN", "MAX", "STDEVP", "VARP" };

  /** CONCAT(a, b, ...): the values joined as text; NULL when one is NULL (a || b gives it). */
  private static final SqlFunction CONCAT = new SqlFunction("CONCAT", java.sql.Types.VARCHAR, 1, Integer.MAX_VALUE) {
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      StringBuilder text = new StringBuilder();
      // One NULL argument makes the whole result NULL, even after some text has been built.
      for (Object arg : args) {
        if (isNull(arg)) {
          return null;
        }
        text.append(Convert.asString(arg, ""));
      }
      return text.toString();
    }
  };

  /** EXPR(operator, a, b): a binary expression as ExprFunctionRewriter writes it; NULL when an operand is. */
  private static final SqlFunction EXPR = new SqlFunction("EXPR", java.sql.Types.DECIMAL, 3, 3) {
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      // args[0] is the operator, and only the two operands are checked for NULL.
      if (isNull(args[1]) || isNull(args[2])) {
        return null;
      }
      // || is handled before any number parsing, so it alone accepts text operands.
      if (args[0].equals("||")) {
        return Convert.asString(args[1], "") + Convert.asString(args[2], "");
      }
      java.math.BigDecimal a = number(args[1]);
      java.math.BigDecimal b = number(args[2]);
      switch (args[0].toString()) {
        case "+":
          return a.add(b);
        case "-":
          return a.subtract(b);
        case "*":
          return a.multiply(b);
        case "/":
          // Rounded to 16 significant digits (DECIMAL64): 1 / 3 gives 0.3333333333333333. Dividing
          // by zero gives NULL, not an error.
          return b.signum() == 0 ? null : a.divide(b, java.math.MathContext.DECIMAL64);
        default:
          // Any operator other than + - * / is taken as remainder, and a zero divisor gives NULL.
          // The result keeps the dividend's sign: -7 and 3 give -1.
          return b.signum() == 0 ? null : a.remainder(b);
      }
    }

    private java.math.BigDecimal number(Object value) throws DriverException {
      try {
        // The text is trimmed before parsing, so " 12 " reads as 12.
        return new java.math.BigDecimal(Convert.asString(value, "").trim());
      } catch (NumberFormatException e) {
        throw ErrorMessages.error("'" + value + "' is not a number.");
      }
    }
  };

  /** DATE_FORMAT(date, format): the date as text, the format in MySQL's %-codes (%Y-%m-%d %H:%i:%s). */
  private static final SqlFunction DATE_FORMAT = new SqlFunction("DATE_FORMAT", java.sql.Types.VARCHAR, 2, 2) {
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      if (isNull(args[0]) || isNull(args[1])) {
        return null;
      }
      // A value that is not a Date is read as text through RowEvaluator.millis.
      java.util.Date date = args[0] instanceof java.util.Date ? (java.util.Date) args[0] : new java.util.Date(RowEvaluator.millis(args[0].toString()));
      StringBuilder pattern = new StringBuilder();
      String format = args[1].toString();
      for (int i = 0; i < format.length(); i++) {
        char c = format.charAt(i);
        // A % takes the next character as its code. An unknown code such as %x leaves a plain x,
        // and a % at the very end stays a %.
        int code = c == '%' && i + 1 < format.length() ? "YymdHisT%".indexOf(format.charAt(++i)) : -1;
        // A code maps by its position in YymdHisT%: %Y is yyyy, %i is mm (minutes), %T is
        // HH:mm:ss. Every other character is quoted so it stays literal: %Y-%m becomes yyyy'-'MM.
        pattern.append(code >= 0 ? new String[] { "yyyy", "yy", "MM", "dd", "HH", "mm", "ss", "HH:mm:ss", "%" }[code]
            : "'" + (c == '\'' ? "''" : String.valueOf(format.charAt(i))) + "'");
      }
      // A new SimpleDateFormat for each call, using the JVM's default locale and time zone.
      return new java.text.SimpleDateFormat(pattern.toString()).format(date);
    }
  };

  /** _ROW_NUMBER_(n): ROW_NUMBER() OVER (ORDER BY ...) as SqlRewriteVisitor writes it; the evaluator hands it the row's number. */
  private static final SqlFunction ROW_NUMBER = new SqlFunction("_ROW_NUMBER_", java.sql.Types.BIGINT, 1, 1) {
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      // Returns its argument unchanged, because the row number is worked out before the call.
      return args[0];
    }
  };

  static {
    // Filled once when the class loads, before any get can run.
    SqlFunction[] functions = {new CurrentDateFunction(), new CurrentDateFunction("CURRENT_TIMESTAMP"), EXPR, DATE_FORMAT, ROW_NUMBER, new HashBytesFunction(), new LastWeekFunction(),
        new Log10Function(), new QuarterFunction(), new RadiansFunction(), new RtrimFunction(), new StrToDateFunction(),
        new StuffFunction(), new SubstringFunction(), new SysDateTimeFunction(), new TangentFunction(),
        new ToStringFunction(), new TrimFunction(), new UtcDateTimeFunction(), new ValueFunction(),
        new DatabaseFunction("DATABASE"), new DatabaseFunction("SCHEMA"), new SystemVariableFunction(), CONCAT};
    for (SqlFunction function : functions) {
      // Stored under getName exactly as given, so a name that is not already upper case could
      // never be found by get.
      FUNCTIONS.put(function.getName(), function);
    }
  }

  private SqlFunctions() {
  }

  /** True for the name of an aggregate: COUNT, SUM, AVG, MIN, MAX, STDEVP (standard deviation), VARP (variance). */
  public static boolean isAggregate(String name) {
    // Aggregates are not in FUNCTIONS, so get returns null for them and they must be checked here.
    return StringUtils.contains(AGGREGATES, name, true);
  }

  /** The function of that name, ignoring case, or null when there is none. */
  public static SqlFunction get(String name) {
    // A null name gives null rather than throwing.
    return name == null ? null : FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
  }
}
