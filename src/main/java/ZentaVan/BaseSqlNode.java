package ZentaVan;

/**
 * Root of the parsed SQL syntax tree.
 */
public abstract class BaseSqlNode extends AbstractToken {
  /** The table the node reads or changes, or null. */
  public TableReference getTable() {
    return null;
  }
}
