package ZentaVan;

/**
 * A parsed statement: its syntax tree, with shortcuts to the query and what it does.
 */
public class SelectStatement {
  private final BaseSqlNode root;
  private final String sql;

  public SelectStatement(BaseSqlNode root) {
    this(root, null);
  }

  /** The statement parsed from its SQL text. */
  public SelectStatement(BaseSqlNode root, String sql) {
    this.root = root;
    this.sql = sql;
  }

  /** The SQL text it was parsed from; null for a statement built otherwise. */
  public String getSql() {
    return sql;
  }

  /** The table the statement reads or changes; null when it names none. */
  public TableReference getMainTable() {
    return root.getTable();
  }

  public Query getQuery() {
    return root instanceof Query ? (Query) root : null;
  }

  /** The stored procedure call, or null when the statement is none. */
  public ProcedureCall getCall() {
    return root instanceof ProcedureCall ? (ProcedureCall) root : null;
  }

  public Operation getOperation() {
    // Any root that is not an insert, delete or update, including a procedure call or CREATE
    // TABLE, reports SELECT.
    if (root instanceof InsertQuery) {
      return Operation.INSERT;
    }
    if (root instanceof DeleteQuery) {
      return Operation.DELETE;
    }
    return root instanceof UpdateQuery ? Operation.UPDATE : Operation.SELECT;
  }

  /** The options of the query (its row limit); null when the statement is no query. */
  public ParseOptions getOptions() {
    return getQuery() == null ? null : getQuery().getOptions();
  }

  public String getTableName() {
    // The table may be null, but the root itself must not be.
    return root.getTable() == null ? null : root.getTable().getName();
  }

  public CreateTableStatement getCreateTable() {
    return root instanceof CreateTableStatement ? (CreateTableStatement) root : null;
  }

  /** The statement's syntax tree. */
  public BaseSqlNode getRoot() {
    return root;
  }

  public InsertQuery getInsert() {
    // Unchecked cast: call this only when getOperation is INSERT, or a ClassCastException follows.
    return (InsertQuery) root;
  }

  /**
   * Unchecked cast: call this only when getOperation is UPDATE.
   */
  public UpdateQuery getUpdate() {
    return (UpdateQuery) root;
  }

  public ItemList<SelectItem> getColumns() {
    // Needs a query root. For any other statement getQuery is null, and this throws a
    // NullPointerException.
    return getQuery().getSelectItems();
  }

  public SelectList getSelectList() {
    return new SelectList(getColumns());
  }

  /** LIMIT and OFFSET as numbers, -1 where not given. */
  public LimitClause getLimitClause() {
    // Also needs a query root.
    return new LimitClause(number(getQuery().getLimit()), number(getQuery().getOffset()));
  }

  private static int number(Expression value) {
    // Only a literal is read. A parameter, an expression or an absent clause gives -1.
    return value instanceof LiteralExpression ? StringUtils.toInt(((LiteralExpression) value).getText(), -1) : -1;
  }

  public static class SelectList {
    private final ItemList<SelectItem> items;

    SelectList(ItemList<SelectItem> items) {
      this.items = items;
    }

    public ItemList<SelectItem> getItems() {
      return items;
    }
  }

  public static class LimitClause {
    private final int limit;
    private final int offset;

    LimitClause(int limit, int offset) {
      this.limit = limit;
      this.offset = offset;
    }

    public int getLimit() {
      return limit;
    }

    public int getOffset() {
      return offset;
    }
  }
}
