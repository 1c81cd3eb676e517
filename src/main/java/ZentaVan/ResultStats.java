package ZentaVan;

/**
 * Keeps the count of results a statement's request gave, in its request context.
 */
public final class ResultStats {
  /**
   * Only static helpers, so no instances.
   */
  private ResultStats() {
  }

  public static void recordResultCount(RequestContext context, int count) {
    // Readers must use the same key. The count is stored boxed as an Integer.
    context.putValue("_resultCount", count);
  }
}
