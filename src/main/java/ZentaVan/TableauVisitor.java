/*
 * Rule pass that wraps each accepted node in a SelectStatement and runs a rewriter over it. Any
 * exception is stored in the shared error list instead of propagating.
 */
package ZentaVan;

import java.util.List;

final class TableauVisitor extends RulePass {
  public TableauVisitor(Context ctx, List<Exception> errorList) {
    super(RuleType.TableauOperator, ctx, errorList);
  }

  @Override
  protected boolean accepts(BaseSqlNode node) {
    return canApply(node);
  }

  @Override
  public void visit(BaseSqlNode node, QueryContext queryContext) {

    try {
      new TableauRewriter().apply(new SelectStatement(node));
    }
    catch (Exception e) {
      errors.add(e);
    }
  }
}
