package ZentaVan;

/**
 * Decides how much of a query the server can run (its select list, WHERE and ORDER BY) and what
 * the driver must do itself. Subclasses say what the source supports; createRecordSource gives
 * the source whose acceptColumn and acceptOperator judge the columns and conditions.
 */
public abstract class FilterHandler {
  protected KeyFilterEvaluator evaluator;
  protected FieldCatalog columns = new FieldCatalog();
  protected ConnectionInfo metadataProvider;
  protected DriverException lastError;
  protected Capabilities capabilities = new Capabilities();

  public void initialize() throws DriverException {
  }

  public SupportResult evaluate(StatementContext statementContext) throws Exception {
    BaseSqlNode statement = statementContext.getCommand().getStatement();
    if (statement instanceof Query) {
      // Queries are judged item by item; other statements only by their WHERE clause.
      return checkQuery((Query) statement);
    }
    return evaluateFilter(statement);
  }

  /** Complete when the evaluator takes the whole WHERE clause as a key filter, else Partial. */
  protected SupportResult evaluateFilter(BaseSqlNode statement) {
    Predicate where = statement.getWhere();
    try {
      // With no WHERE or no evaluator the filter counts as complete; the conditions the evaluator
      // collects are discarded.
      if (where != null && evaluator != null
          && !evaluator.evaluate(where, new java.util.ArrayList<FilterCondition>(), false)) {
        return result(SupportLevel.Partial);
      }
    } catch (DriverException e) {
      // lastError is never cleared, so every later result, even a Complete one, still carries this
      // error.
      lastError = e;
      return result(SupportLevel.None);
    }
    return result(SupportLevel.Complete);
  }

  protected SupportResult result(SupportLevel level) {
    return new SupportResult(level, lastError);
  }

  /**
   * Complete when the source takes every select item and condition and the ORDER BY; Partial
   * when the driver has to do part of it; None when the table cannot be read.
   */
  protected SupportResult checkQuery(Query query) {
    try {
      // columns is replaced for each query and is what getColumnRank looks up afterwards.
      columns = MetadataHelper.getFieldCatalog(metadataProvider, query.getTable());
    } catch (DriverException e) {
      lastError = e;
      return result(SupportLevel.None);
    }
    BaseRecordSource source = createRecordSource(columns, query);
    boolean complete = true;
    for (SelectItem item : query.getSelectItems()) {
      // &= does not short-circuit, so every item, condition and ORDER BY term is checked even
      // after one fails; with no source, items are judged only by supportsExpression.
      complete &= (source == null || source.acceptColumn(item)) && supportsExpression(item);
    }
    if (query.getWhere() != null) {
      complete &= supportsFilter(query.getWhere());
    }
    for (OrderItem item : query.getOrderBy()) {
      complete &= supportsOrderBy(item, capabilities);
    }
    return result(complete ? SupportLevel.Complete : SupportLevel.Partial);
  }

  protected boolean supportsOrderBy(OrderItem term, Capabilities caps) {
    return caps.orderBy;
  }

  protected boolean supportsFilter(Expression expression) {
    return true;
  }

  /** Plain columns and * can be read; other expressions are evaluated by the driver. */
  protected boolean supportsExpression(Expression expression) {
    return expression instanceof ColumnExpression || expression instanceof AsteriskColumn;
  }

  protected BaseRecordSource createRecordSource(FieldCatalog catalog, BaseSqlNode clause) {
    return null;
  }

  /** How well a condition on the column narrows the rows; key columns rank first. */
  protected Object getColumnRank(ComparisonExpression comparisonExpression, TableReference table, String columnName)
      throws DriverException {
    FieldInfo field = columns.getField(columnName);
    // Key columns rank Normal; other or unknown columns rank None.
    return new ColumnRank(field != null && field.isKey() ? ColumnRank.Level.Normal : ColumnRank.Level.None, -1);
  }
}
