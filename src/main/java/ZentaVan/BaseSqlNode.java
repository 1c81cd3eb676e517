package ZentaVan;

/**
 * Root of the parsed SQL syntax tree.
 */
public abstract class BaseSqlNode extends AbstractToken implements Cloneable {
  private ParseContext parseContext;
  /**
   * Each node starts with its own default options, so getOptions returns null only after
   * setOptions(null).
   */
  private ParseOptions options = new ParseOptions();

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
    // Only the parse context is taken. The target keeps its own options.
    parseContext = source.parseContext;
  }

  public void accept(SqlVisitor visitor) throws Exception {
  }

  /** The options the statement runs with (its row limit, what its source applied). */
  public ParseOptions getOptions() {
    return options;
  }

  public void setOptions(ParseOptions options) {
    this.options = options;
  }

  /** A shallow copy of the node. */
  public BaseSqlNode copy() {
    try {
      // Object.clone copies fields by reference, so the copy shares the parse context and the
      // options object with this node.
      return (BaseSqlNode) clone();
    } catch (CloneNotSupportedException e) {
      // This cannot happen while the class is Cloneable. It is wrapped unchecked so that copy()
      // declares no exception.
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /** The column mappings of the node's scope; none by default. */
  public ItemList<ColumnMapping> getMappings() {
    return null;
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
