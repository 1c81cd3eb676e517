package ZentaVan;

import java.util.List;

/**
 * A rewrite pass over a statement's syntax tree. A pass overrides visit; rewrite runs it and adds
 * what fails to the errors instead of throwing. Without its own visit a pass hands the node to its
 * parent.
 */
public class QueryVisitor {
  protected final QueryVisitor parent;
  protected List<Exception> errors;
  /** Whether the parent also gets each query nested in the node (derived tables, subqueries). */
  private final boolean nested;

  public QueryVisitor(QueryVisitor parent, List<Exception> errors) {
    this(parent, errors, false);
  }

  public QueryVisitor(QueryVisitor parent, List<Exception> errors, boolean nested) {
    this.parent = parent;
    this.errors = errors;
    this.nested = nested;
  }

  public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
    // When nested, the parent first runs over the node's nested queries through a SafeVisitor,
    // then sees the node itself.
    if (parent != null && nested) {
      new SafeVisitor(parent, errors, context, queryContext).visitSafely(node);
    }
    if (parent != null) {
      parent.visit(node, context, queryContext);
    }
  }

  public void rewrite(BaseSqlNode node, Context context, QueryContext queryContext) {
    try {
      visit(node, context, queryContext);
    } catch (Exception e) {
      // The visit stops at its first exception, so whatever it had not reached stays unvisited.
      errors.add(e);
    }
  }
}
