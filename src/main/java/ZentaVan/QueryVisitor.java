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

  public QueryVisitor(QueryVisitor parent, List<Exception> errors) {
    this.parent = parent;
    this.errors = errors;
  }

  public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
    if (parent != null) {
      parent.visit(node, context, queryContext);
    }
  }

  public void rewrite(BaseSqlNode node, Context context, QueryContext queryContext) {
    try {
      visit(node, context, queryContext);
    } catch (Exception e) {
      errors.add(e);
    }
  }
}
