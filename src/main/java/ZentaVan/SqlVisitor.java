package ZentaVan;

/**
 * A visitor that statement nodes accept; a query hands itself to visit.
 */
public interface SqlVisitor {
  /**
   * Any exception a visitor throws reaches the caller.
   */
  void visit(Query query) throws Exception;
}
