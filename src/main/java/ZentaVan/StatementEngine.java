package ZentaVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The engine that runs a connection's statements. A SELECT goes through the rewrite passes when it
 * is prepared. Each table is then read by readTable: a static or system table (sys_*, the
 * Information schema) through its own script; a QuickBase table through SYS_DATA.RSD, whose
 * operation gets a statement over that table and pushes down what QuickBase can do. Joins, derived
 * tables, IN subqueries and UNION are put together here, and RowEvaluator evaluates the rest.
 */
public class StatementEngine implements ExecutionEngine {
  /** A flag of the engine's own: read no rows, only find the result's columns. */
  public static final int COLUMNS_ONLY = 1 << 30;
  private final ConnectionInfo connection;
  private final ConnectionContext context;

  public StatementEngine(ConnectionInfo connection, ConnectionContext context) {
    this.connection = connection;
    this.context = context;
  }

  @Override
  public ResultHandle prepare(StatementWrapper statement) throws DriverException {
    Query query = statement.getSelectStatement().getQuery();
    if (query instanceof SelectQuery || query instanceof CompoundQuery) {
      rewrite(query);
    }
    return new ResultHandle(statement);
  }

  /**
   * Runs a query through the rule passes its connection's NormalizationOptions name, then the
   * rewrite passes, one after another over the whole tree; the first error a pass collects becomes
   * the statement's error. Last, the select-item rewrites (SqlRewriteVisitor, ExprFunctionRewriter)
   * turn what the function table evaluates into its calls.
   */
  private void rewrite(Query query) throws DriverException {
    List<Exception> errors = new ArrayList<Exception>();
    Context catalog = connection.getMetadataCache();
    String named = connection.getProperty(ConnectionProperty.NormalizationOptions);
    // A NormalizationOptions string set on the connection is parsed. Otherwise the registry's
    // default is used.
    Option options = named != null ? Option.parse(named) : (Option) ConnectorRegistry.properties.get(ConnectionProperty.NormalizationOptions);
    // An offline connection has no QuickBase catalog for the rule passes to read.
    options = CacheConnection.of(connection) != null && CacheConnection.of(connection).isOffline() ? new Option() : options;
    for (RuleType type : RuleType.values()) {
      // A rule pass runs only when the options name its type. Errors are checked after each type,
      // so no later pass sees a tree left by a failed one.
      RulePass pass = options.has(type.name()) ? RulePass.of(type, catalog, errors) : null;
      if (pass != null && pass.accepts(query)) {
        pass.visit(query, QueryContext.of(query));
      }
      if (!errors.isEmpty()) {
        throw ErrorMessages.wrap(errors.get(0));
      }
    }
    QueryVisitor concat = new QueryVisitor(null, errors) {
      @Override
      public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
        ConcatFlattener flattener = new ConcatFlattener();
        new SqlTreeWalker() {
          @Override
          protected Expression rewrite(Expression e) throws Exception {
            // A matched expression is replaced whole and is not walked into. Anything else is
            // walked as usual.
            return flattener.matches(e, null) ? flattener.replace(e, null) : super.rewrite(e);
          }
        }.traverse(node);
      }
    };
    QueryVisitor[] passes = { new OuterJoinRewriter(null, errors), new NormalizationRewriter(null, errors),
      new WhereClauseAnalyser(null, errors), concat, new AggregateQueryRewriter(null, errors),
      new DistinctSelectRewriter(null, errors), new ClauseRewriter(null, errors, ClauseType.GROUPBY),
      new ClauseRewriter(null, errors, ClauseType.ORDERBY), new ClauseRewriter(null, errors, ClauseType.HAVING),
      new EmptyCompositeRemover(null, errors) };
    // The passes run in array order, each over the tree the pass before it left. The first error
    // stops the rest.
    for (QueryVisitor pass : passes) {
      pass.rewrite(query, catalog, QueryContext.of(query));
      if (!errors.isEmpty()) {
        throw ErrorMessages.wrap(errors.get(0));
      }
    }
    try {
      // An empty schema is passed when the connection has none.
      new SqlRewriteVisitor(connection.getSchema() == null ? "" : connection.getSchema()).traverse(query);
      new ExprFunctionRewriter().traverse(query);
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** A table's columns, fetched once per connection. */
  private FieldInfo[] columns(String schema, String table) throws DriverException {
    try {
      return connection.getMetadataCache().getColumns(null, schema, table);
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** The columns of a table: a static table's from its script, a QuickBase table's from its fields. */
  @Override
  public FieldInfo[] describe(TableReference table) throws DriverException {
    FieldInfo[] columns = ScriptDispatcher.getStaticColumns(table.getSchema(), table.getName());
    if (columns != null) {
      return columns;
    }
    ReportMetadata found = MetadataHelper.findTable(connection, null, table.getSchema(), table.getName(), true, false);
    return columns(found.getSchema(), found.getName());
  }

  @Override
  public Result execute(ResultHandle handle, ParameterList params, int flags) throws DriverException {
    SelectStatement parsed = handle.getStatement().getSelectStatement();
    if (parsed.getCall() != null) {
      return call(parsed.getCall(), params);
    }
    Query query = parsed.getQuery();
    if (!(query instanceof SelectQuery) && !(query instanceof CompoundQuery)) {
      // params must not be null here, because List.of rejects null. The values form a batch of one
      // row.
      return new WriteStatementRunner(connection, this).run(parsed, List.of(params), flags);
    }
    // Parameter values are bound into the tree before any table is read.
    RowEvaluator.bind(query, params);
    return select(query, flags);
  }

  /** The rows of a query: both sides of a UNION, or a SELECT over its FROM items. */
  private Result select(Query query, int flags) throws DriverException {
    if (query instanceof CompoundQuery) {
      Result left = select(((CompoundQuery) query).getLeft(), flags);
      Result right = select(((CompoundQuery) query).getRight(), flags);
      // Only the column counts are compared. The result takes the left side's metadata.
      if (left.getMetaData().length != right.getMetaData().length) {
        throw ErrorMessages.error("The queries of a UNION select " + left.getMetaData().length + " and "
            + right.getMetaData().length + " columns.");
      }
      List<Object[]> rows = new ArrayList<Object[]>(left.getRows());
      rows.addAll(right.getRows());
      // UNION without ALL keeps the first of equal rows. Arrays.asList compares element by
      // element, while the arrays themselves would compare by identity.
      if (!((CompoundQuery) query).isAll()) {
        java.util.Set<List<Object>> seen = new java.util.HashSet<List<Object>>();
        rows.removeIf(values -> !seen.add(Arrays.asList(values)));
      }
      if (query.getOrderBy().isEmpty() && query.getLimit() == null && query.getOffset() == null) {
        return new Result(left.getMetaData(), rows);
      }
      // ORDER BY, LIMIT and OFFSET of the whole UNION: SELECT * over its rows.
      Rows union = rows(new Result(left.getMetaData(), rows), null);
      SelectQuery all = new SelectQuery();
      all.getSelectItems().add(new AsteriskColumn());
      all.setTable(TableReference.builderFor(query).build());
      all.setOrderBy(query.getOrderBy());
      all.setLimit(query.getLimit());
      all.setOffset(query.getOffset());
      return new RowEvaluator(all, union.columns.toArray(new FieldInfo[0]), union.tables.toArray(new String[0])).evaluate(union.rows);
    }
    SelectQuery select = (SelectQuery) query;
    // IN subqueries are resolved first, so every read sees a plain list of values.
    select.setWhere((Predicate) inLists(select.getWhere(), flags));
    select.setHaving((Predicate) inLists(select.getHaving(), flags));
    TableReference table = select.getTable();
    // A single plain table goes straight to readTable, where the query itself can be pushed down.
    if (select.getJoins().isEmpty() && !table.hasJoin() && !table.isSubquery() && !table.isBracketed()) {
      return readTable(select, flags);
    }
    Rows rows = null;
    for (TableReference item : select.getTables()) {
      Rows next = from(item, select.getWhere(), select, flags);
      // Comma-separated FROM items are paired by an INNER join with no condition (every row with
      // every row). WHERE is applied later by RowEvaluator.
      rows = rows == null ? next : join(rows, next, new Join(JoinType.INNER, null, null, null, false), select);
    }
    return new RowEvaluator(select, rows.columns.toArray(new FieldInfo[0]), rows.tables.toArray(new String[0])).evaluate(rows.rows);
  }

  /** The condition with each IN (SELECT ...) replaced by the list of values the subquery gives. */
  private Expression inLists(Expression e, int flags) throws DriverException {
    try {
      // Any comparison with a subquery on its right becomes an IN list, whatever its operator.
      if (e instanceof ComparisonExpression && ((ComparisonExpression) e).getRight() instanceof SubqueryExpression) {
        Result values = select(((SubqueryExpression) ((ComparisonExpression) e).getRight()).getQuery(), flags);
        if (values.getMetaData().length != 1) {
          throw ErrorMessages.error("The subquery of IN must select one column, not " + values.getMetaData().length + ".");
        }
        List<Expression> list = new ArrayList<Expression>();
        for (Object[] row : values.getRows()) {
          // NULLs are left out of the list. Each value becomes a string literal, and a Date
          // becomes its epoch milliseconds (1970-01-01T00:00:01Z gives "1000").
          if (row[0] != null) {
            list.add(new LiteralExpression(LiteralType.STRING, text(row[0])));
          }
        }
        return new ComparisonExpression(((ComparisonExpression) e).getLeft(), ComparisonOperator.IN,
            new CompositeExpression(list.toArray(new Expression[0])));
      }
      // Other nodes are rebuilt with each operand handled the same way, so an IN nested under AND
      // or OR is found too.
      return ExpressionRewriter.rebuild(e, operand -> inLists(operand, flags));
    } catch (Exception error) {
      throw ErrorMessages.wrap(error);
    }
  }

  private static String text(Object value) {
    // value must not be null, and both callers check this first.
    return value instanceof java.util.Date ? String.valueOf(((java.util.Date) value).getTime()) : value.toString();
  }

  /** The rows read from FROM items: each column's table (name or alias), and rows keyed table.column. */
  private static final class Rows {
    private final List<FieldInfo> columns = new ArrayList<FieldInfo>();
    private final List<String> tables = new ArrayList<String>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
  }

  /**
   * The rows of a FROM item and the joins it starts, joined left to right. Each table gets the
   * conditions on it alone that can go before the join, so its read can push them down: those of
   * the condition given (the WHERE, where no outer join keeps rows without it) unless a FULL join
   * keeps rows of either side, and the ON condition's on the right side of an INNER or LEFT join.
   */
  private Rows from(TableReference item, Predicate condition, SelectQuery query, int flags) throws DriverException {
    // A FULL join anywhere in the chain stops WHERE from being pushed to any table of the chain.
    boolean full = false;
    for (Join join = item.getJoin(); join != null; join = join.getRight().getJoin()) {
      full |= join.getType() == JoinType.FULL;
    }
    Predicate where = full ? null : condition;
    Rows rows = rows(item, where, query, flags);
    for (Join join = item.getJoin(); join != null; join = join.getRight().getJoin()) {
      // The right side of an INNER join gets its ON condition and the WHERE. A LEFT join's right
      // side gets only its ON condition, and a FULL join's gets nothing.
      Expression pushed = join.getType() == JoinType.FULL ? null
          : ExpressionRewriter.combine(join.getCondition(), join.getType() == JoinType.INNER ? where : null);
      rows = join(rows, rows(join.getRight(), (Predicate) pushed, query, flags), join, query);
    }
    return rows;
  }

  /** The rows of one FROM item without its join: a table's, a derived table's or a bracketed join's. */
  private Rows rows(TableReference item, Predicate condition, SelectQuery query, int flags) throws DriverException {
    if (item.isBracketed()) {
      return from(item.getBracketed(), condition, query, flags);
    }
    // The label is the alias when there is one, otherwise the name. Row keys and conditionOn both
    // go by it.
    String label = item.getAlias() != null ? item.getAlias() : item.getName();
    Result result;
    if (item.isSubquery()) {
      result = select(item.getQuery(), flags);
    } else {
      SelectQuery single = new SelectQuery();
      single.getSelectItems().add(new AsteriskColumn());
      // Each table is read as SELECT * under its alias, so the join and the final evaluation have
      // every column to work with.
      single.setTable(TableReference.of(item.getCatalog(), item.getSchema(), item.getName()).alias(item.getAlias()).build());
      single.setWhere(conditionOn(condition, label));
      result = readTable(single, flags);
    }
    return rows(result, label);
  }

  /** A result's rows, its columns belonging to the table of that name or alias. */
  private static Rows rows(Result result, String label) {
    Rows rows = new Rows();
    for (FieldInfo column : result.getMetaData()) {
      rows.columns.add(column);
      rows.tables.add(label);
    }
    for (Object[] values : result.getRows()) {
      Map<String, String> row = new java.util.HashMap<String, String>();
      for (int i = 0; i < values.length; i++) {
        // For alias o and column id, the key is "o.id".
        row.put(label + "." + result.getMetaData()[i].getName(), values[i] == null ? null : text(values[i]));
      }
      rows.rows.add(row);
    }
    return rows;
  }

  /** The conjuncts of a condition whose columns are all qualified by the table's name or alias. */
  private static Predicate conditionOn(Predicate condition, String label) {
    // AND is split down to its conjuncts, while an OR is kept or dropped whole.
    if (condition instanceof BinaryPredicate && ((BinaryPredicate) condition).getOperator() == LogicalOperator.And) {
      return (Predicate) ExpressionRewriter.combine(conditionOn((Predicate) ((BinaryPredicate) condition).getLeft(), label),
          conditionOn((Predicate) ((BinaryPredicate) condition).getRight(), label));
    }
    // A conjunct is dropped if it holds an aggregate or any column whose qualifier does not equal
    // the label, ignoring case.
    boolean other = ExpressionRewriter.contains(condition, e -> RowEvaluator.isAggregate(e)
        || e instanceof ColumnExpression && !StringUtils.equalsIgnoreCase(((ColumnExpression) e).getQualifier(), label));
    return other ? null : condition;
  }

  /**
   * The rows of a join: each pair of rows the condition holds for (every pair without one); a LEFT
   * or FULL join keeps each left row without a pair, a FULL join each right row too, with NULLs for
   * the other side. USING and NATURAL pair rows whose columns of those names are equal.
   */
  private static Rows join(Rows left, Rows right, Join join, SelectQuery query) throws DriverException {
    Rows joined = new Rows();
    joined.columns.addAll(left.columns);
    joined.columns.addAll(right.columns);
    joined.tables.addAll(left.tables);
    joined.tables.addAll(right.tables);
    Expression condition = join.getCondition();
    for (int i = 0; i < right.columns.size(); i++) {
      String name = right.columns.get(i).getName();
      // List.indexOf matches left column names case-sensitively and takes the first left column of
      // that name. The USING list is compared ignoring case.
      int at = left.columns.stream().map(FieldInfo::getName).collect(java.util.stream.Collectors.toList()).indexOf(name);
      if (at >= 0 && (join.isNatural() || join.getUsing() != null && join.getUsing().stream().anyMatch(name::equalsIgnoreCase))) {
        ColumnExpression a = new ColumnExpression(name);
        a.setTable(TableReference.of(left.tables.get(at)).build());
        ColumnExpression b = new ColumnExpression(name);
        b.setTable(TableReference.of(right.tables.get(i)).build());
        // Each USING or NATURAL equality is ANDed to the ON condition, for example o.id = c.id.
        condition = ExpressionRewriter.combine(condition, new ComparisonExpression(a, ComparisonOperator.EQUAL, b));
      }
    }
    RowEvaluator on = new RowEvaluator(query, joined.columns.toArray(new FieldInfo[0]), joined.tables.toArray(new String[0]));
    // Marks the right rows that any left row paired with, so a FULL join can add the ones left
    // over.
    boolean[] paired = new boolean[right.rows.size()];
    for (Map<String, String> a : left.rows) {
      boolean any = false;
      for (int i = 0; i < right.rows.size(); i++) {
        Map<String, String> row = new java.util.HashMap<String, String>(a);
        // On a key present on both sides, the right's value wins. This happens only when both
        // sides share a label.
        row.putAll(right.rows.get(i));
        // Only TRUE keeps a pair, so a condition that is false or NULL drops it.
        if (condition == null || Boolean.TRUE.equals(on.test(condition, row))) {
          joined.rows.add(row);
          any = paired[i] = true;
        }
      }
      if (!any && (join.getType() == JoinType.LEFT || join.getType() == JoinType.FULL)) {
        // An unpaired left row is added as it is, with no keys for the right side's columns.
        joined.rows.add(a);
      }
    }
    for (int i = 0; i < paired.length && join.getType() == JoinType.FULL; i++) {
      if (!paired[i]) {
        joined.rows.add(right.rows.get(i));
      }
    }
    return joined;
  }

  /**
   * Reads one table's rows through its script and operation, and evaluates the query over them.
   * The query names one table; a QuickBase table's operation gets it and pushes down what it can.
   */
  private Result readTable(SelectQuery query, int flags) throws DriverException {
    TableReference table = query.getTable();
    // The DUAL table with no schema, matched ignoring case.
    if (table.getSchema() == null && StringUtils.equalsIgnoreCase("DUAL", table.getName())) {
      // A SELECT without FROM is evaluated over the one row of the DUAL table.
      DualTableReader dual = new DualTableReader();
      dual.setStatement(new SelectStatement(query));
      dual.setRowCount(1);
      dual.open();
      return dual.getResult();
    }
    Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    FieldInfo[] columns = ScriptDispatcher.getStaticColumns(table.getSchema(), table.getName());
    String script = table.getName();
    // With Offline, a QuickBase table's columns and rows come from its cache table.
    CacheConnection cache = columns == null ? CacheConnection.of(connection) : null;
    boolean offline = cache != null && cache.isOffline();
    if (offline) {
      columns = cache.getColumns(table.getName());
      script = "sys_data";
    } else if (columns == null) {
      ReportMetadata found = MetadataHelper.findTable(connection, null, table.getSchema(), table.getName(), true, false);
      columns = columns(found.getSchema(), found.getName());
      inputs.put("TableName", found.getName());
      inputs.put("SchemaName", found.getSchema());
      script = "sys_data";
    } else {
      // On a static table, equality conjuncts of the WHERE become inputs to its script.
      addInputs(query.getWhere(), columns, inputs);
    }
    if (script.equals("sys_data")) {
      new RowEvaluator(query, columns).resultColumns();
    }
    if (!StringUtils.startsWith(script, "sys_", true) || script.equals("sys_data")) {
      // Data operations (QuickBase tables, the REST Information tables) get the statement itself,
      // with the columns a * stands for (ExpandAsteriskColumn).
      ItemList<SelectItem> items = new ItemList<SelectItem>();
      for (SelectItem item : query.getSelectItems()) {
        // A * is expanded in its own place: SELECT a, *, b over columns x and y gives a, x, y, b.
        for (FieldInfo column : item instanceof AsteriskColumn ? columns : new FieldInfo[0]) {
          items.add(new ColumnExpression(column.getName(), null));
        }
        if (!(item instanceof AsteriskColumn)) {
          items.add(item);
        }
      }
      // The query itself takes the expanded list, and the evaluation at the end sees that list.
      query.setSelectItems(items);
      SelectQuery sent = query;
      if (!script.equals("sys_data")) {
        // An Information table's operation reads only the columns it is given: it is given them all, so
        // conditions and aggregates are evaluated over the whole rows.
        sent = (SelectQuery) query.copy();
        sent.setSelectItems(new ItemList<SelectItem>());
        for (FieldInfo column : columns) {
          sent.getSelectItems().add(new ColumnExpression(column.getName(), null));
        }
      }
      // cache is non-null only for a table without static columns. The script is then always
      // sys_data, so sent is still the query here.
      for (FieldInfo key : cache != null && !offline ? columns : new FieldInfo[0]) {
        if (key.isKey() && items.stream().noneMatch(item -> key.getName().equalsIgnoreCase(item.getColumnName()))) {
          // The cache keeps records by their key, so the key is read too (not selected).
          sent = (SelectQuery) query.copy();
          sent.setSelectItems(new ItemList<SelectItem>());
          sent.getSelectItems().addAll(items);
          sent.getSelectItems().add(new ColumnExpression(key.getName(), null));
        }
      }
      // flags travel with the statement, so COLUMNS_ONLY reaches the operation as well.
      inputs.put("statement", new ResultHandle(new StatementWrapper(new SelectStatement(sent), flags)));
    }
    List<Map<String, String>> rows = offline ? cache.read(table.getName()) : readRows(script, inputs, flags);
    // Rows are stored in the cache only when they were actually read. TableName is always set on
    // this path.
    if (cache != null && !offline && (flags & COLUMNS_ONLY) == 0) {
      cache.store((String) inputs.get("TableName"), columns, rows);
    }
    List<FieldInfo> all = new ArrayList<FieldInfo>(Arrays.asList(columns));
    for (Map<String, String> row : rows) {
      // String inputs (TableName, SchemaName, equality values) fill in keys a row lacks. The
      // statement input is not a String and is skipped.
      inputs.forEach((name, value) -> {
        if (value instanceof String) {
          row.putIfAbsent(name, (String) value);
        }
      });
      // A system table's operation may give values its script does not describe; they become columns.
      for (String name : script.equals("sys_data") ? new ArrayList<String>() : row.keySet()) {
        // Names containing ':' never become columns. New columns are added in the order they first
        // appear.
        if (name.indexOf(':') < 0 && all.stream().noneMatch(column -> column.getName().equalsIgnoreCase(name))) {
          all.add(new FieldInfo(name));
        }
      }
    }
    return new RowEvaluator(query, all.toArray(new FieldInfo[0])).evaluate(rows);
  }

  /** Runs a stored procedure; its rows have the script's outputs as columns. */
  private Result call(ProcedureCall call, ParameterList params) throws DriverException {
    FieldInfo[] parameters = ScriptDispatcher.getProcedureParameters(call.getName());
    List<Map<String, String>> rows = ScriptDispatcher.call(connection, call.getName(), call.getInputs(parameters, params));
    List<FieldInfo> outputs = new ArrayList<FieldInfo>();
    for (FieldInfo parameter : parameters) {
      // A parameter whose IsInput is missing or false counts as an output.
      if (!StringUtils.toBoolean(parameter.getProperty("IsInput"), false)) {
        outputs.add(parameter);
      }
    }
    // Values the script does not list as outputs (e.g. a script without outputs) become columns too.
    for (Map<String, String> row : rows) {
      for (String name : row.keySet()) {
        if (name.indexOf(':') < 0 && outputs.stream().noneMatch(column -> column.getName().equalsIgnoreCase(name))) {
          outputs.add(new FieldInfo(name));
        }
      }
    }
    SelectQuery query = new SelectQuery();
    ItemList<SelectItem> items = new ItemList<SelectItem>();
    items.add(new AsteriskColumn());
    query.setSelectItems(items);
    query.setTable(TableReference.of(null, null, call.getName()).build());
    return new RowEvaluator(query, outputs.toArray(new FieldInfo[0])).evaluate(rows);
  }

  /** One table's rows: its script run with the inputs; none when only the columns are wanted. */
  private List<Map<String, String>> readRows(String script, Hashtable<String, Object> inputs, int flags) throws DriverException {
    // With COLUMNS_ONLY the script is not run at all.
    return (flags & COLUMNS_ONLY) != 0 ? new ArrayList<Map<String, String>>() : ScriptDispatcher.run(connection, script, "GET", inputs);
  }

  /** The script inputs a condition gives: each column = 'value' joined by AND, under the column's own name. */
  private static void addInputs(Predicate where, FieldInfo[] columns, Map<String, Object> inputs) {
    // Only conjuncts under AND of the form column = literal count, with the column on the left. OR
    // and reversed comparisons give no inputs, and a later conjunct on the same column overwrites
    // an earlier one.
    if (where instanceof BinaryPredicate && ((BinaryPredicate) where).getOperator() == LogicalOperator.And) {
      addInputs((Predicate) ((BinaryPredicate) where).getLeft(), columns, inputs);
      addInputs((Predicate) ((BinaryPredicate) where).getRight(), columns, inputs);
    } else if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getComparator() == ComparisonOperator.EQUAL
        && ((ComparisonExpression) where).getLeft() instanceof ColumnExpression
        && ((ComparisonExpression) where).getRight() instanceof LiteralExpression) {
      String name = ((ColumnExpression) ((ComparisonExpression) where).getLeft()).getName();
      // The input takes the column's declared spelling: NAME = 'x' over column Name gives Name=x.
      // An unknown column keeps the name as written.
      inputs.put(Arrays.stream(columns).map(FieldInfo::getName).filter(name::equalsIgnoreCase).findFirst().orElse(name),
          ((LiteralExpression) ((ComparisonExpression) where).getRight()).getText());
    }
  }
}
