/*
 * Rule pass for removing DISTINCT when columns are unique. For each node it accepts, it runs a
 * fresh eliminating visitor over that node. Any exception goes into the shared error list instead
 * of propagating.
 */
package ZentaVan;

import java.util.List;

final class DistinctRemovalVisitor extends RulePass {
  public DistinctRemovalVisitor(
      Context ctx,
      List<Exception> exceptions
  ) {
    super(RuleType.RemoveDistinctIfColumnUnique, ctx, exceptions);
  }

  @Override
  public void visit(BaseSqlNode node, QueryContext ctx) {
    EliminateDistinctIfUniqueColumns eliminator = new EliminateDistinctIfUniqueColumns(context);
    try {
      node.accept(eliminator);
    }
    catch (Exception ex) {
      errors.add(ex);
    }
  }

  @Override
  protected boolean accepts(BaseSqlNode node) {
    return canApply(node);
  }
}
