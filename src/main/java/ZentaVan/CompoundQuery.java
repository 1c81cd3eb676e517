package ZentaVan;

/**
 * Two queries joined by UNION (without duplicates) or UNION ALL.
 */
public class CompoundQuery extends Query {
  private final Query left;
  private final Query right;
  private final boolean all;

  public CompoundQuery(Query left, Query right, boolean all) {
    this.left = left;
    this.right = right;
    this.all = all;
  }

  public Query getLeft() {
    return left;
  }

  public Query getRight() {
    return right;
  }

  /** True for UNION ALL, which keeps duplicate rows. */
  public boolean isAll() {
    return all;
  }

  @Override
  public String toString() {
    // The operands are joined without parentheses, e.g. "a UNION ALL b".
    return left + (all ? " UNION ALL " : " UNION ") + right;
  }
}
