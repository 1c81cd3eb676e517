package ZentaVan;

/**
 * Root of the parsed SQL syntax tree.
 */
public abstract class BaseSqlNode extends AbstractToken {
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
