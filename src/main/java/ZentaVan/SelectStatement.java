package ZentaVan;

/**
 * A parsed statement: its syntax tree, with shortcuts to the query and what it does.
 */
public class SelectStatement {
  private final BaseSqlNode root;

  public SelectStatement(BaseSqlNode root) {
    this.root = root;
  }

  public Query getQuery() {
    return root instanceof Query ? (Query) root : null;
  }

  public Operation getOperation() {
    if (root instanceof InsertQuery) {
      return Operation.INSERT;
    }
    return root instanceof UpdateQuery ? Operation.UPDATE : Operation.SELECT;
  }

  /** The options of the query (its row limit); null when the statement is no query. */
  public ParseOptions getOptions() {
    return getQuery() == null ? null : getQuery().getOptions();
  }

  public String getTableName() {
    return root.getTable() == null ? null : root.getTable().getName();
  }

  public InsertQuery getInsert() {
    return (InsertQuery) root;
  }

  public UpdateQuery getUpdate() {
    return (UpdateQuery) root;
  }
}
