package ZentaVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The engine that runs a connection's statements. A static or system table (sys_*, the
 * Information schema) is read through its own script; a QuickBase table through SYS_DATA.RSD,
 * whose operation gets the prepared statement and pushes down what QuickBase can do. The rows are
 * then evaluated by RowEvaluator.
 */
public class StatementEngine implements ResultSet2 {
  private final ConnectionInfo connection;
  private final ConnectionContext context;

  public StatementEngine(ConnectionInfo connection, ConnectionContext context) {
    this.connection = connection;
    this.context = context;
  }

  @Override
  public ResultHandle prepare(StatementWrapper statement) throws SQLException2 {
    return new ResultHandle(statement);
  }

  /** The columns of a table: a static table's from its script, a QuickBase table's from its fields. */
  @Override
  public FieldInfo[] describe(TableReference table) throws SQLException2 {
    FieldInfo[] columns = ScriptDispatcher.getStaticColumns(table.getSchema(), table.getName());
    if (columns != null) {
      return columns;
    }
    ReportMetadata found = MetadataHelper.findTable(connection, null, table.getSchema(), table.getName(), true, false);
    return connection.getColumns(null, found.getSchema(), found.getName());
  }

  @Override
  public Result execute(ResultHandle handle, ParameterList params, int flags) throws SQLException2 {
    SelectStatement parsed = handle.getStatement().getSelectStatement();
    if (parsed.getCall() != null) {
      return call(parsed.getCall(), params);
    }
    if (!(parsed.getQuery() instanceof SelectQuery)) {
      return new WriteStatementRunner(connection, this).run(parsed, List.of(params), flags);
    }
    SelectQuery query = RowEvaluator.bind(handle.getStatement().getSelectStatement().getQuery(), params);
    TableReference table = query.getTable();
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
      columns = connection.getColumns(null, found.getSchema(), found.getName());
      inputs.put("TableName", found.getName());
      inputs.put("SchemaName", found.getSchema());
      script = "sys_data";
    } else {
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
        for (FieldInfo column : item instanceof AsteriskColumn ? columns : new FieldInfo[0]) {
          items.add(new ColumnExpression(column.getName(), null));
        }
        if (!(item instanceof AsteriskColumn)) {
          items.add(item);
        }
      }
      query.setSelectItems(items);
      inputs.put("statement", new ResultHandle(new StatementWrapper(new SelectStatement(query), flags)));
    }
    List<Map<String, String>> rows = offline ? cache.read(table.getName()) : ScriptDispatcher.run(connection, script, "GET", inputs);
    if (cache != null && !offline) {
      cache.store((String) inputs.get("TableName"), columns, rows);
    }
    List<FieldInfo> all = new ArrayList<FieldInfo>(Arrays.asList(columns));
    for (Map<String, String> row : rows) {
      inputs.forEach((name, value) -> {
        if (value instanceof String) {
          row.putIfAbsent(name, (String) value);
        }
      });
      // A system table's operation may give values its script does not describe; they become columns.
      for (String name : script.equals("sys_data") ? new ArrayList<String>() : row.keySet()) {
        if (name.indexOf(':') < 0 && all.stream().noneMatch(column -> column.getName().equalsIgnoreCase(name))) {
          all.add(new FieldInfo(name));
        }
      }
    }
    return new RowEvaluator(query, all.toArray(new FieldInfo[0])).evaluate(rows);
  }

  /** Runs a stored procedure; its rows have the script's outputs as columns. */
  private Result call(ProcedureCall call, ParameterList params) throws SQLException2 {
    FieldInfo[] parameters = ScriptDispatcher.getProcedureParameters(call.getName());
    List<Map<String, String>> rows = ScriptDispatcher.call(connection, call.getName(), call.getInputs(parameters, params));
    List<FieldInfo> outputs = new ArrayList<FieldInfo>();
    for (FieldInfo parameter : parameters) {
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

  /** The script inputs a condition gives: each column = 'value' joined by AND, under the column's own name. */
  private static void addInputs(Predicate where, FieldInfo[] columns, Map<String, Object> inputs) {
    if (where instanceof BinaryPredicate && ((BinaryPredicate) where).getOperator() == LogicalOperator.And) {
      addInputs((Predicate) ((BinaryPredicate) where).getLeft(), columns, inputs);
      addInputs((Predicate) ((BinaryPredicate) where).getRight(), columns, inputs);
    } else if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getComparator() == Comparator2.EQUAL
        && ((ComparisonExpression) where).getLeft() instanceof ColumnExpression
        && ((ComparisonExpression) where).getRight() instanceof LiteralExpression) {
      String name = ((ColumnExpression) ((ComparisonExpression) where).getLeft()).getName();
      inputs.put(Arrays.stream(columns).map(FieldInfo::getName).filter(name::equalsIgnoreCase).findFirst().orElse(name),
          ((LiteralExpression) ((ComparisonExpression) where).getRight()).getText());
    }
  }
}
