/*
 * Rule pass that rewrites CASE expressions into NOT IN form through CaseToNotInRewriter, applied
 * only to nodes for which canApply returns true.
 */
package ZentaVan;

import java.util.List;

final class ReplaceCaseWithNotInVisitor extends RulePass {

    public ReplaceCaseWithNotInVisitor(Context context, List<Exception> errors) {
        super(RuleType.ReplaceCaseWithNotIn, context, errors);
    }

    @Override
    public void visit(BaseSqlNode node, QueryContext queryContext) {
        SelectStatement target = new SelectStatement(node);
        try {
            new CaseToNotInRewriter().apply(target);
        } catch (Exception e) {
            // Failures are collected instead of thrown, so visit itself never throws.
            errors.add(e);
        }
    }

    @Override
    protected boolean accepts(BaseSqlNode node) {
        return canApply(node);
    }
}
