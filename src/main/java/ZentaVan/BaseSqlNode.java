package ZentaVan;

/**
 * Root of the parsed SQL syntax tree.
 */
public abstract class BaseSqlNode extends AbstractToken {
  private ParseContext parseContext;

  protected BaseSqlNode() {
  }

  protected BaseSqlNode(ParseContext parseContext) {
    this.parseContext = parseContext;
  }

  public ParseContext getParseContext() {
    return parseContext;
  }

  /** Takes the parse context of the source node. */
  protected void copyFrom(BaseSqlNode source) {
    parseContext = source.parseContext;
  }

  public void accept(SqlVisitor visitor) throws Exception {
  }

  /** The table the node reads or changes, or null. */
  public TableReference getTable() {
    return null;
  }

  /** The node's condition, or null. */
  public Predicate getWhere() {
    return null;
  }

  public void setWhere(Predicate where) {
  }
}
