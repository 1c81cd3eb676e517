package ZentaVan;

/**
 * Finds whether a statement or one of its nested queries selects DISTINCT.
 */
final class DistinctDetector extends SqlTreeWalker {
  private boolean distinct;

  /**
   * A detector that is reused keeps a true result from an earlier scan.
   */
  void scan(BaseSqlNode node) throws Exception {
    traverse(node);
  }

  boolean isDistinct() {
    return distinct;
  }

  @Override
  protected boolean traverse(BaseSqlNode node) throws Exception {
    // Once set, the flag stays true, and the remaining nodes are still traversed.
    distinct |= node instanceof Query && ((Query) node).isDistinct();
    return super.traverse(node);
  }
}
