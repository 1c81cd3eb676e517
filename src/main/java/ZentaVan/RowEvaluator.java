package ZentaVan;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a query over the rows a table's operation returned, or over the rows of joined FROM
 * items: the condition (unless the source applied it), GROUP BY and aggregates, ORDER BY, the
 * select list and LIMIT/OFFSET (DISTINCT is GROUP BY by then). Values are QuickBase text: numbers,
 * dates as UNIX milliseconds, checkboxes as 1/0; text compares without regard to case, as QuickBase
 * does.
 */
public final class RowEvaluator {
  private final SelectQuery query;
  private final FieldInfo[] columns;
  /** The table name or alias of each column of joined rows (whose keys are table.column); null for one table. */
  private final String[] tables;
  /** What each result column's value comes from, filled by resultColumns. */
  private final List<Expression> sources = new ArrayList<Expression>();

  public RowEvaluator(SelectQuery query, FieldInfo[] columns) {
    this(query, columns, null);
  }

  public RowEvaluator(SelectQuery query, FieldInfo[] columns, String[] tables) {
    this.query = query;
    this.columns = columns;
    this.tables = tables;
  }

  /** Replaces the query's ? parameters, in every part and subquery, by the bound values. */
  public static void bind(Query query, ParameterList params) throws DriverException {
    try {
      new SqlTreeWalker() {
        @Override
        protected Expression rewrite(Expression e) throws Exception {
          return e instanceof ParameterExpression ? bind(e, params) : super.rewrite(e);
        }
      }.traverse(query);
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** A ? parameter's bound value as a literal, or null for NULL; any other expression as it is. */
  static Expression bind(Expression e, ParameterList params) throws DriverException {
    if (!(e instanceof ParameterExpression)) {
      return e;
    }
    Object value = params.getValue(((ParameterExpression) e).getIndex());
    return value == null ? null : new LiteralExpression(value instanceof Number ? LiteralType.NUMBER : LiteralType.STRING,
        value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value instanceof java.util.Date
            ? String.valueOf(((java.util.Date) value).getTime()) : value.toString());
  }

  /** The name of the column the parameter is compared with in the condition, or null. */
  public static String parameterColumn(Expression e, int index) {
    if (e instanceof BinaryPredicate) {
      String left = parameterColumn(((BinaryPredicate) e).getLeft(), index);
      return left != null ? left : parameterColumn(((BinaryPredicate) e).getRight(), index);
    }
    if (e instanceof NotPredicate) {
      return parameterColumn(((NotPredicate) e).getOperand(), index);
    }
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      Expression[] values = c.getRight() instanceof CompositeExpression ? ((CompositeExpression) c.getRight()).getOperands()
          : new Expression[] { c.getLeft(), c.getRight() };
      for (Expression value : values) {
        if (value instanceof ParameterExpression && ((ParameterExpression) value).getIndex() == index) {
          Expression other = value == c.getLeft() ? c.getRight() : c.getLeft();
          return other instanceof ColumnExpression ? ((ColumnExpression) other).getName() : null;
        }
      }
    }
    return null;
  }

  /** The column a reference names, qualified by the table's name or alias; an unknown one is an error. */
  public FieldInfo column(ColumnExpression reference) throws DriverException {
    return columns[index(reference)];
  }

  private int index(ColumnExpression reference) throws DriverException {
    String qualifier = reference.getQualifier();
    TableReference table = query.getTable();
    if (qualifier != null && (tables == null ? !qualifier.equalsIgnoreCase(table.getName()) && !qualifier.equalsIgnoreCase(table.getAlias())
        : Arrays.stream(tables).noneMatch(qualifier::equalsIgnoreCase))) {
      throw ErrorMessages.error("Unknown table '" + qualifier + "' in column '" + qualifier + "." + reference.getName() + "'.");
    }
    int found = -1;
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(reference.getName()) && (qualifier == null || tables == null || qualifier.equalsIgnoreCase(tables[i]))) {
        if (found >= 0) {
          throw ErrorMessages.error("Column '" + reference.getName() + "' is ambiguous; qualify it with its table.");
        }
        found = i;
      }
    }
    if (found < 0) {
      throw ErrorMessages.error("Unknown column '" + (qualifier == null ? "" : qualifier + ".") + reference.getName() + "'"
          + (tables == null ? " in table " + table.getName() : "") + ".");
    }
    return found;
  }

  /** The key of a column's value in a row. */
  private String key(int i) {
    return tables == null ? columns[i].getName() : tables[i] + "." + columns[i].getName();
  }

  /** The columns the result has, checking every column the query names. */
  public List<FieldInfo> resultColumns() throws DriverException {
    checkColumns(query.getWhere());
    checkColumns(query.getHaving());
    for (Expression e : query.getGroupBy()) {
      checkColumns(e);
    }
    for (OrderItem item : query.getOrderBy()) {
      checkColumns(item.getExpression());
    }
    List<FieldInfo> result = new ArrayList<FieldInfo>();
    sources.clear();
    for (SelectItem item : query.getSelectItems()) {
      String name = item.hasAlias() ? item.getAlias() : item.getColumnName();
      if (item instanceof AsteriskColumn) {
        for (int i = 0; i < columns.length; i++) {
          if (item.getQualifier() == null || tables == null || item.getQualifier().equalsIgnoreCase(tables[i])) {
            result.add(columns[i]);
            ColumnExpression column = new ColumnExpression(columns[i].getName());
            column.setTable(tables == null ? null : TableReference.of(tables[i]).build());
            sources.add(column);
          }
        }
      } else if (item instanceof LiteralItem) {
        result.add(new FieldInfo(name));
        sources.add(item.getExpression());
      } else if (item instanceof ExpressionColumn) {
        checkColumns(item.getExpression());
        result.add(new FieldInfo(name));
        sources.add(item.getExpression());
      } else if (item instanceof FunctionCall) {
        checkColumns(item);
        FieldInfo value = new FieldInfo(name);
        value.setSqlType(isAggregate(item) ? aggregateType((FunctionCall) item) : function(item.getName()).getSqlType());
        result.add(value);
        sources.add(item);
      } else {
        FieldInfo column = column((ColumnExpression) item);
        FieldInfo named = FieldInfo.fromRow(column.toRow());
        named.setName(name);
        result.add(named);
        sources.add(item);
      }
    }
    return result;
  }

  static boolean isCount(Expression e) {
    return e instanceof FunctionCall && ((FunctionCall) e).getName().equals("COUNT");
  }

  static boolean isAggregate(Expression e) {
    return e instanceof FunctionCall && SqlFunctions.isAggregate(((FunctionCall) e).getName());
  }

  /** COUNT gives an integer, SUM and AVG numbers, MIN and MAX the type of what they compare. */
  private int aggregateType(FunctionCall call) throws DriverException {
    Expression argument = call.getArguments().isEmpty() ? null : call.getArguments().get(0);
    if (isCount(call)) {
      return Types.INTEGER;
    }
    if (!call.getName().equals("MIN") && !call.getName().equals("MAX")) {
      return Types.DOUBLE;
    }
    return argument instanceof ColumnExpression ? column((ColumnExpression) argument).getSqlType() : Types.VARCHAR;
  }

  /** The key a group row holds an aggregate's value under. */
  private static String aggregateKey(Expression call) {
    StringBuilder key = new StringBuilder("\u0000").append(((FunctionCall) call).getName());
    for (Expression argument : ((FunctionCall) call).getArguments()) {
      key.append('|').append(argument instanceof SelectItem ? ((SelectItem) argument).getName().toLowerCase()
          : argument instanceof LiteralExpression ? ((LiteralExpression) argument).getText() : argument.toString());
    }
    return key.toString();
  }

  /**
   * An aggregate over a group's rows: COUNT of rows or non-empty values; SUM, AVG, MIN, MAX, and the
   * population's standard deviation (STDEVP) and variance (VARP), of non-empty values.
   */
  private String aggregate(FunctionCall call, List<Map<String, String>> rows) throws DriverException {
    Expression argument = call.getArguments().isEmpty() || call.getArguments().get(0) instanceof AsteriskColumn
        ? null : call.getArguments().get(0);
    int type = argument == null ? Types.VARCHAR : typeOf(argument, null);
    int count = 0;
    BigDecimal sum = BigDecimal.ZERO;
    BigDecimal squares = BigDecimal.ZERO;
    String best = null;
    for (Map<String, String> row : rows) {
      String value = argument == null ? "*" : text(argument, row);
      if (StringUtils.isEmpty(value)) {
        continue;
      }
      count++;
      if (!isCount(call) && !call.getName().equals("MIN") && !call.getName().equals("MAX")) {
        try {
          sum = sum.add(new BigDecimal(value.trim()));
          squares = squares.add(new BigDecimal(value.trim()).pow(2));
        } catch (NumberFormatException e) {
          throw ErrorMessages.error("'" + value + "' is not a number; " + call.getName() + " needs numbers.");
        }
      } else if (best == null || compare(type, value, best) * (call.getName().equals("MIN") ? -1 : 1) > 0) {
        best = value;
      }
    }
    switch (call.getName()) {
      case "COUNT":
        return String.valueOf(count);
      case "SUM":
        return count == 0 ? null : sum.toPlainString();
      case "AVG":
        return count == 0 ? null : String.valueOf(sum.doubleValue() / count);
      case "STDEVP":
      case "VARP":
        BigDecimal n = BigDecimal.valueOf(count);
        double variance = count == 0 ? 0 : squares.subtract(sum.pow(2).divide(n, java.math.MathContext.DECIMAL128))
            .divide(n, java.math.MathContext.DECIMAL128).doubleValue();
        return count == 0 ? null : String.valueOf(call.getName().equals("VARP") ? variance : Math.sqrt(variance));
      default:
        return best;
    }
  }

  /** The rows of each group (one group without GROUP BY), each with its aggregates, kept by HAVING. */
  private List<Map<String, String>> group(List<Map<String, String>> rows) throws DriverException {
    Map<List<String>, List<Map<String, String>>> groups = new java.util.LinkedHashMap<List<String>, List<Map<String, String>>>();
    if (query.getGroupBy().isEmpty()) {
      groups.put(new ArrayList<String>(), rows);
    }
    for (Map<String, String> row : query.getGroupBy().isEmpty() ? new ArrayList<Map<String, String>>() : rows) {
      List<String> key = new ArrayList<String>();
      for (Expression e : query.getGroupBy()) {
        for (Expression part : e instanceof AsteriskColumn ? sources : List.of(e)) {
          String value = text(part, row);
          key.add(value == null ? null : value.toLowerCase());
        }
      }
      groups.computeIfAbsent(key, k -> new ArrayList<Map<String, String>>()).add(row);
    }
    List<Expression> calls = new ArrayList<Expression>(sources);
    collectAggregates(query.getHaving(), calls);
    query.getOrderBy().forEach(item -> collectAggregates(item.getExpression(), calls));
    List<Map<String, String>> result = new ArrayList<Map<String, String>>();
    for (List<Map<String, String>> members : groups.values()) {
      Map<String, String> row = new java.util.LinkedHashMap<String, String>(members.isEmpty() ? Map.of() : members.get(0));
      for (Expression call : calls) {
        if (isAggregate(call)) {
          row.put(aggregateKey(call), aggregate((FunctionCall) call, members));
        }
      }
      if (query.getHaving() == null || Boolean.TRUE.equals(test(query.getHaving(), row))) {
        result.add(row);
      }
    }
    return result;
  }

  private static void collectAggregates(Expression e, List<Expression> calls) {
    if (e instanceof BinaryPredicate) {
      collectAggregates(((BinaryPredicate) e).getLeft(), calls);
      collectAggregates(((BinaryPredicate) e).getRight(), calls);
    } else if (e instanceof NotPredicate) {
      collectAggregates(((NotPredicate) e).getOperand(), calls);
    } else if (e instanceof ComparisonExpression) {
      collectAggregates(((ComparisonExpression) e).getLeft(), calls);
      collectAggregates(((ComparisonExpression) e).getRight(), calls);
    } else if (isAggregate(e)) {
      calls.add(e);
    }
  }

  /** The scalar function of that name; an unknown one is an error. */
  private static SqlFunction function(String name) throws DriverException {
    SqlFunction function = SqlFunctions.get(name);
    if (function == null) {
      throw ErrorMessages.error("Unknown function " + name + ".");
    }
    return function;
  }

  /** A relative date range, NEXT_N_YEARS(n), that a date is compared with rather than a function. */
  private static boolean isDateRange(Expression e) {
    return e instanceof FunctionCall && ((FunctionCall) e).getName().equalsIgnoreCase("NEXT_N_YEARS");
  }

  private void checkColumns(Expression e) throws DriverException {
    if (e instanceof FunctionCall) {
      if (!isAggregate(e) && !isDateRange(e)) {
        function(((FunctionCall) e).getName());
      }
      for (Expression argument : ((FunctionCall) e).getArguments()) {
        checkColumns(argument);
      }
    } else if (e instanceof ColumnExpression) {
      column((ColumnExpression) e);
    } else if (e instanceof BinaryPredicate) {
      checkColumns(((BinaryPredicate) e).getLeft());
      checkColumns(((BinaryPredicate) e).getRight());
    } else if (e instanceof NotPredicate) {
      checkColumns(((NotPredicate) e).getOperand());
    } else if (e instanceof ComparisonExpression) {
      checkColumns(((ComparisonExpression) e).getLeft());
      checkColumns(((ComparisonExpression) e).getRight());
    }
  }

  /** The expression as a one-argument call, so an expression and a select item compare by their key. */
  private static FunctionCall wrap(Expression e) {
    ItemList<Expression> arguments = new ItemList<Expression>();
    arguments.add(e);
    return new FunctionCall("", null, arguments);
  }

  /** Evaluates the query over the rows. */
  public Result evaluate(List<Map<String, String>> rows) throws DriverException {
    List<FieldInfo> resultColumns = resultColumns();
    List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
    for (Map<String, String> row : rows) {
      if (query.getOptions().isFilterPushed() || query.getWhere() == null || Boolean.TRUE.equals(test(query.getWhere(), row))) {
        kept.add(row);
      }
    }
    boolean grouping = !query.getGroupBy().isEmpty() || sources.stream().anyMatch(RowEvaluator::isAggregate);
    if (grouping) {
      for (int i = 0; i < sources.size(); i++) {
        Expression source = sources.get(i);
        if (!isAggregate(source) && !(source instanceof LiteralExpression) && query.getGroupBy().stream()
            .noneMatch(e -> e instanceof AsteriskColumn || aggregateKey(wrap(e)).equals(aggregateKey(wrap(source))))) {
          throw ErrorMessages.error("The column " + resultColumns.get(i).getName() + " must be in GROUP BY or in an aggregate.");
        }
      }
      kept = query.getOptions().isCountPushed() ? rows : group(kept);
    }
    Comparator<Map<String, String>> order = null;
    for (OrderItem item : query.getOrderBy()) {
      Comparator<Map<String, String>> next = (a, b) -> compareValues(item.getExpression(), a, b);
      next = item.isDescending() ? next.reversed() : next;
      order = order == null ? next : order.thenComparing(next);
    }
    if (order != null) {
      kept.sort(order);
    }
    List<Object[]> result = new ArrayList<Object[]>();
    for (Map<String, String> row : kept) {
      Object[] values = new Object[resultColumns.size()];
      for (int i = 0; i < values.length; i++) {
        Expression source = sources.get(i);
        values[i] = query.getOptions().isCountPushed() ? row.get(resultColumns.get(i).getColumnName())
            : isRowNumber(source) ? rowNumber(kept, row, i) : source instanceof FunctionCall ? value(source, row) : text(source, row);
      }
      result.add(values);
    }
    int offset = query.getOffset() == null ? 0 : Integer.parseInt(text(query.getOffset(), null));
    int limit = query.getLimit() == null ? Integer.MAX_VALUE : Integer.parseInt(text(query.getLimit(), null));
    List<Object[]> page = result.subList(Math.min(offset, result.size()), (int) Math.min((long) offset + limit, result.size()));
    return new Result(resultColumns.toArray(new FieldInfo[0]), new ArrayList<Object[]>(page));
  }

  private static boolean isRowNumber(Expression e) {
    return e instanceof FunctionCall && ((FunctionCall) e).getName().equals("_ROW_NUMBER_");
  }

  /**
   * _ROW_NUMBER_ of a row: its place when the rows are ordered by the select items after the call,
   * which SqlRewriteVisitor appended from ROW_NUMBER's OVER (ORDER BY ...).
   */
  private Object rowNumber(List<Map<String, String>> rows, Map<String, String> row, int at) throws DriverException {
    int place = 1;
    int self = rows.indexOf(row);
    for (int k = 0; k < rows.size(); k++) {
      int order = 0;
      for (int i = at + 1; i < sources.size() && order == 0; i++) {
        order = compareValues(sources.get(i), rows.get(k), row);
      }
      place += order < 0 || order == 0 && k < self ? 1 : 0;
    }
    try {
      return function("_ROW_NUMBER_").evaluate(new EvalContext(), new Object[] { (long) place });
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** True, false, or null for unknown (a comparison with an empty value). */
  Boolean test(Expression e, Map<String, String> row) throws DriverException {
    if (e instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) e;
      Boolean left = test(p.getLeft(), row);
      Boolean right = test(p.getRight(), row);
      if (p.getOperator() == LogicalOperator.And) {
        return Boolean.FALSE.equals(left) || Boolean.FALSE.equals(right) ? Boolean.FALSE : left == null || right == null ? null : Boolean.TRUE;
      }
      return Boolean.TRUE.equals(left) || Boolean.TRUE.equals(right) ? Boolean.TRUE : left == null || right == null ? null : Boolean.FALSE;
    }
    if (e instanceof NotPredicate) {
      Boolean operand = test(((NotPredicate) e).getOperand(), row);
      return operand == null ? null : !operand;
    }
    ComparisonExpression c = (ComparisonExpression) e;
    String left = text(c.getLeft(), row);
    if (c.getComparator() == ComparisonOperator.IS_NULL) {
      return StringUtils.isEmpty(left);
    }
    if (StringUtils.isEmpty(left)) {
      return null;
    }
    int type = typeOf(c.getLeft(), c.getRight());
    switch (c.getComparator()) {
      case IN:
        for (Expression value : ((CompositeExpression) c.getRight()).getOperands()) {
          if (compare(type, left, text(value, row)) == 0) {
            return true;
          }
        }
        return false;
      case LIKE:
      case CONTAINS:
        String pattern = text(c.getRight(), row);
        return c.getComparator() == ComparisonOperator.CONTAINS ? left.toLowerCase().contains(pattern.toLowerCase())
            : StringUtils.matches(left, pattern);
      default:
        if (isDateRange(c.getRight())) {
          // A relative date range: equal means from its start date up to its end date.
          RelativeDateFunction range = new NextNYearsFunction(new ValueExtractor());
          range.count = Integer.parseInt(text(((FunctionCall) c.getRight()).getArguments().get(0), row).trim());
          boolean within = millis(left) >= ((java.util.Date) range.getStartDate().getValue()).getTime()
              && millis(left) < ((java.util.Date) range.getEndDate().getValue()).getTime();
          return c.getComparator() == ComparisonOperator.NOT_EQUAL ? !within : within;
        }
        String right = text(c.getRight(), row);
        if (StringUtils.isEmpty(right)) {
          return null;
        }
        int result = compare(type, left, right);
        switch (c.getComparator()) {
          case EQUAL:
            return result == 0;
          case NOT_EQUAL:
            return result != 0;
          case SMALLER:
            return result < 0;
          case SMALLER_EQUAL:
            return result <= 0;
          case BIGGER:
            return result > 0;
          default:
            return result >= 0;
        }
    }
  }

  private String text(Expression e, Map<String, String> row) throws DriverException {
    if (e instanceof LiteralExpression) {
      return ((LiteralExpression) e).getText();
    }
    if (isAggregate(e)) {
      return row.get(aggregateKey(e));
    }
    if (e instanceof FunctionCall) {
      Object value = value(e, row);
      return value instanceof java.util.Date ? String.valueOf(((java.util.Date) value).getTime()) : value == null ? null : value.toString();
    }
    if (e instanceof ColumnExpression) {
      return row.get(key(index((ColumnExpression) e)));
    }
    if (e instanceof ExpressionColumn) {
      return text(((ExpressionColumn) e).getExpression(), row);
    }
    if (e instanceof CaseExpression) {
      CaseExpression c = (CaseExpression) e;
      for (int i = 0; i < c.getWhens().size(); i++) {
        Expression when = c.getOperand() == null ? c.getWhens().get(i) : new ComparisonExpression(c.getOperand(), ComparisonOperator.EQUAL, c.getWhens().get(i));
        if (Boolean.TRUE.equals(test(when, row))) {
          return text(c.getThens().get(i), row);
        }
      }
      return text(c.getElse(), row);
    }
    if (e == null) {
      return null;
    }
    throw ErrorMessages.error("This expression cannot be evaluated here.");
  }

  /** A value as a function takes it: a column's in its Java type, a literal's text or number, a call's result. */
  private Object value(Expression e, Map<String, String> row) throws DriverException {
    if (e instanceof ColumnExpression) {
      try {
        return BaseResultSet.convert(text(e, row), column((ColumnExpression) e).getSqlType());
      } catch (java.sql.SQLException error) {
        throw ErrorMessages.wrap(error);
      }
    }
    if (e instanceof LiteralExpression && ((LiteralExpression) e).getType() == LiteralType.NUMBER) {
      return new BigDecimal(((LiteralExpression) e).getText());
    }
    if (!(e instanceof FunctionCall) || isAggregate(e)) {
      return text(e, row);
    }
    ItemList<Expression> arguments = ((FunctionCall) e).getArguments();
    Object[] values = new Object[arguments.size()];
    for (int i = 0; i < values.length; i++) {
      values[i] = value(arguments.get(i), row);
    }
    try {
      Object result = function(((FunctionCall) e).getName()).evaluate(new EvalContext(), values);
      return result instanceof DateValue ? new DateConverter().convert((DateValue) result) : result;
    } catch (DriverException error) {
      throw error;
    } catch (Exception error) {
      throw ErrorMessages.wrap(error);
    }
  }

  private int typeOf(Expression left, Expression right) throws DriverException {
    if (isAggregate(left)) {
      return aggregateType((FunctionCall) left);
    }
    if (left instanceof FunctionCall) {
      return function(((FunctionCall) left).getName()).getSqlType();
    }
    Expression reference = left instanceof ColumnExpression ? left : right;
    return reference instanceof ColumnExpression ? column((ColumnExpression) reference).getSqlType() : Types.VARCHAR;
  }

  private int compareValues(Expression e, Map<String, String> a, Map<String, String> b) {
    try {
      String x = text(e, a);
      String y = text(e, b);
      return StringUtils.isEmpty(x) ? (StringUtils.isEmpty(y) ? 0 : -1) : StringUtils.isEmpty(y) ? 1 : compare(typeOf(e, null), x, y);
    } catch (DriverException error) {
      throw new IllegalStateException(error);
    }
  }

  /** Compares two QuickBase values of a column type. */
  static int compare(int type, String a, String b) throws DriverException {
    switch (type) {
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.DOUBLE:
      case Types.DECIMAL:
        try {
          return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
        } catch (NumberFormatException e) {
          throw ErrorMessages.error("'" + (a.trim().matches("-?[0-9.eE+]+") ? b : a) + "' is not a number.");
        }
      case Types.DATE:
      case Types.TIMESTAMP:
        return Long.compare(millis(a), millis(b));
      case Types.BOOLEAN:
        return Boolean.compare(StringUtils.toBoolean(a, false), StringUtils.toBoolean(b, false));
      default:
        return a.compareToIgnoreCase(b);
    }
  }

  static long millis(String value) throws DriverException {
    return value.trim().matches("-?\\d+") ? Long.parseLong(value.trim()) : DateTimeParser.parse(value, false, true).getValue().getTime();
  }
}
