package ZentaVan;

import java.util.List;

/**
 * Hands a query to the select rewriter it was built with.
 */
final class SelectRewriterChain extends QueryVisitor {
  /**
   * Adds nothing to QueryVisitor; only its type sets the chain apart.
   */
  SelectRewriterChain(QueryVisitor rewriter, List<Exception> errors) {
    super(rewriter, errors);
  }
}
