package ZentaVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Runs the statements that change data or tables. INSERT, UPDATE and DELETE go through the
 * table's script (SYS_DATA.RSD) for POST, MERGE or DELETE, handing on the rows to write: an
 * INSERT's values, or the key columns (ConnectorRegistry's key-column providers) of the records
 * the condition selects, with an UPDATE's new values. CREATE TABLE goes through SYS_TABLES.RSD's
 * POST block; COMMIT has nothing to do, as every statement is committed when it runs.
 */
public class WriteStatementRunner {
  private final ConnectionInfo connection;
  private final ExecutionEngine engine;

  public WriteStatementRunner(ConnectionInfo connection, ExecutionEngine engine) {
    this.connection = connection;
    this.engine = engine;
  }

  /** Runs the statement once for each parameter set; the result holds the records' ids (Record_Id_). */
  public Result run(SelectStatement statement, List<ParameterList> sets, int flags) throws DriverException {
    BaseSqlNode root = statement.getRoot();
    // COMMIT does nothing and reports an update count of 0, as each statement is already committed
    // when it runs.
    if (root instanceof CommitStatement) {
      return new Result(0);
    }
    // The message names the ALTER type with underscores shown as spaces, e.g. a type named
    // ADD_COLUMN reads "ADD COLUMN".
    if (root instanceof AbstractSqlExpression) {
      throw ErrorMessages.error("ALTER TABLE " + ((AbstractSqlExpression) root).getType().name().replace('_', ' ') + " is not supported.");
    }
    Hashtable<String, Object> inputs = new Hashtable<String, Object>();
    if (root instanceof CreateTableStatement) {
      inputs.put("query", statement);
      ScriptDispatcher.run(connection, "sys_tables", "POST", inputs);
      // The metadata cache is cleared only when ResetSchemaCacheOnDDL is set (default false);
      // otherwise cached metadata stays as it was before the CREATE TABLE.
      if (connection.getBoolean(ConnectionProperty.ResetSchemaCacheOnDDL, false)) {
        connection.clearMetadataCache();
      }
      return new Result(0);
    }
    Query query = (Query) root;
    Operation operation = statement.getOperation();
    ReportMetadata table = MetadataHelper.findTable(connection, null, query.getTable().getSchema(), query.getTable().getName(), true, false);
    FieldCatalog catalog = MetadataHelper.getFieldCatalog(connection, null, table.getSchema(), table.getName());
    ItemList<SelectItem> columns = new ItemList<SelectItem>();
    Query sent = query;
    // UPDATE and DELETE find the records to change by key columns, which come from a provider
    // class registered in ConnectorRegistry. A new provider is created on every call through its
    // no-argument constructor. A DriverException passes through unchanged, and any other failure
    // is wrapped.
    if (operation != Operation.INSERT) {
      try {
        Class provider = (Class) ConnectorRegistry.properties.get(operation == Operation.UPDATE
            ? ConnectionProperty.UpdateQueryKeyColumnProvider : ConnectionProperty.DeleteQueryKeyColumnProvider);
        columns.addAll(((KeyColumnProvider) provider.getDeclaredConstructor().newInstance()).resolve(null, connection.getMetadataCache(), query));
      } catch (DriverException e) {
        throw e;
      } catch (Exception e) {
        throw ErrorMessages.wrap(e);
      }
    }
    // The UPDATE sent to the script lists the key columns first and then the SET columns. This is
    // the same order as names and as the values in every row.
    if (operation == Operation.UPDATE) {
      sent = new UpdateQuery();
      sent.setTable(query.getTable());
      ((UpdateQuery) sent).getColumns().getItems().addAll(columns);
      ((UpdateQuery) sent).getColumns().getItems().addAll(((UpdateQuery) query).getColumns().getItems());
    }
    // The columns whose values are written are the INSERT's column list or the UPDATE's SET
    // columns. DELETE writes none and is left with only the key columns.
    ItemList<SelectItem> named = operation == Operation.INSERT ? statement.getInsert().getColumns().getItems()
        : operation == Operation.UPDATE ? ((UpdateQuery) query).getColumns().getItems() : new ItemList<SelectItem>();
    List<String> names = new ArrayList<String>();
    for (SelectItem item : columns) {
      names.add(item.getName());
    }
    // Only the named columns are checked against the table's field catalog; the provider's key
    // columns are taken as given.
    for (SelectItem item : named) {
      if (!catalog.contains(item.getName())) {
        throw ErrorMessages.error("Unknown column '" + item.getName() + "' in table " + table.getName() + ".");
      }
      names.add(item.getName());
    }
    BatchRows rows = new BatchRows(table.getName(), names);
    for (ParameterList set : sets) {
      if (operation == Operation.INSERT) {
        // INSERT adds every VALUES row once for each parameter set, e.g. 2 sets with 3 VALUES rows
        // give 6 rows, all sent in one request.
        for (ItemList<Expression> values : statement.getInsert().getRows()) {
          rows.add(values(values, set, 0));
        }
        continue;
      }
      // For UPDATE and DELETE, the key columns of the records matched by WHERE are selected, with
      // this set's parameters bound. Each record found becomes one row: its key values, then the
      // UPDATE's new values.
      SelectQuery select = new SelectQuery();
      select.setSelectItems(columns);
      select.setTable(query.getTable());
      select.setWhere(query.getWhere());
      for (Object[] found : engine.execute(new ResultHandle(new StatementWrapper(new SelectStatement(select), flags)), set, flags).getRows()) {
        String[] row = values(operation == Operation.UPDATE ? ((UpdateQuery) query).getValues() : new ItemList<Expression>(), set, found.length);
        for (int i = 0; i < found.length; i++) {
          row[i] = text(found[i]);
        }
        rows.add(row);
      }
    }
    List<Object[]> keys = new ArrayList<Object[]>();
    // When nothing is left to write (no sets, or no records matched), the script is not called and
    // an empty result is returned.
    if (rows.getRowCount() == 0) {
      return new Result(new FieldInfo[] { new FieldInfo("Record_Id_") }, keys, 0);
    }
    inputs.put("TableName", table.getName());
    inputs.put("SchemaName", table.getSchema());
    inputs.put("statement", new ResultHandle(new StatementWrapper(new SelectStatement(sent), flags)));
    inputs.put("rows", rows);
    String method = operation == Operation.INSERT ? "POST" : operation == Operation.UPDATE ? "MERGE" : "DELETE";
    List<Map<String, String>> written = ScriptDispatcher.run(connection, "sys_data", method, inputs);
    // DELETE takes its count from the AffectedRows of the first row the script returns, so the
    // script must return at least one row.
    if (operation == Operation.DELETE) {
      return new Result(new FieldInfo[0], keys, StringUtils.toInt(written.get(0).get("AffectedRows"), 0));
    }
    // For INSERT and UPDATE, the count is the number of rows the script returns, and each of those
    // rows gives one Record_Id_.
    for (Map<String, String> row : written) {
      keys.add(new Object[] { row.get("Record_Id_") });
    }
    return new Result(new FieldInfo[] { new FieldInfo("Record_Id_") }, keys, keys.size());
  }

  /**
   * Runs a prepared statement for each parameter set of a batch and gives each set's count. The
   * rows of an INSERT batch are written together, so several go in one request; an UPDATE or
   * DELETE batch must name its records by key columns, as the QueryEvaluation class checks.
   */
  public int[] runBatch(SelectStatement statement, List<ParameterList> sets, int flags) throws DriverException {
    // One count for each parameter set, in the order of sets.
    int[] counts = new int[sets.size()];
    // Only a Query root can be batched; COMMIT, CREATE TABLE, ALTER TABLE and SELECT are rejected
    // here.
    if (!(statement.getRoot() instanceof Query) || statement.getOperation() == Operation.SELECT) {
      throw ErrorMessages.error("Only INSERT, UPDATE and DELETE statements can run in a batch.");
    }
    if (statement.getOperation() == Operation.INSERT) {
      run(statement, sets, flags);
      // Every INSERT set counts its number of VALUES rows, e.g. 3 for a statement with 3 VALUES
      // rows, whatever the script returned.
      Arrays.fill(counts, statement.getInsert().getRows().size());
      return counts;
    }
    // All sets are checked by the QueryEvaluation handler before any set runs, so a rejected batch
    // writes nothing.
    try {
      FilterHandler handler = (FilterHandler) ((Class) ConnectorRegistry.properties.get(ConnectionProperty.QueryEvaluation))
          .getDeclaredConstructor().newInstance();
      handler.metadataProvider = connection;
      handler.columns = MetadataHelper.getFieldCatalog(connection, statement.getRoot().getTable());
      handler.initialize();
      handler.evaluate(new StatementContext() {
        public Command getCommand() {
          return new Command() {
            public BaseSqlNode getStatement() {
              return statement.getRoot();
            }

            public Operation getOperation() {
              return statement.getOperation();
            }
          };
        }

        public Object getBatchData() {
          return sets;
        }
      });
    } catch (DriverException e) {
      throw e;
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
    // Each set then runs on its own. If set i fails, the sets before it have already been written
    // and committed.
    for (int i = 0; i < counts.length; i++) {
      counts[i] = run(statement, List.of(sets.get(i)), flags).getUpdateCount();
    }
    return counts;
  }

  /** The values as text, after as many leading places as are kept for key columns. */
  private static String[] values(ItemList<Expression> values, ParameterList set, int keys) throws DriverException {
    // The first keys places are left null for the caller to fill with key values.
    String[] row = new String[keys + values.size()];
    for (int i = 0; i < values.size(); i++) {
      // After binding with the set, each value must be a literal. A null result is written as an
      // empty string.
      Expression value = RowEvaluator.bind(values.get(i), set);
      if (value != null && !(value instanceof LiteralExpression)) {
        throw ErrorMessages.error("Only values and parameters can be written, not " + ExpressionFormatter.getInstance().format(value) + ".");
      }
      row[keys + i] = value == null ? "" : ((LiteralExpression) value).getText();
    }
    return row;
  }

  /** A value read from a record as the text QuickBase takes; whole numbers have no fraction. */
  private static String text(Object value) {
    // Whole-valued numbers lose their fraction, e.g. 5.0 gives "5" while 5.5 gives "5.5". A null
    // value gives "".
    if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
      return String.valueOf(((Number) value).longValue());
    }
    return value == null ? "" : value.toString();
  }
}
