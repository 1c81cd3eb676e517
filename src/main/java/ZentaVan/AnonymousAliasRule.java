/*
 * Runs an AliasVisitor over the given clause, starting from a new AliasScope with no parent, and
 * gathers problems in this pass's errors list.
 */
package ZentaVan;

import java.util.List;

final class AnonymousAliasRule extends RulePass {
    public AnonymousAliasRule(Context context, List<Exception> errors) {
        super(RuleType.AnonymousAlias, context, errors);
    }

    @Override
    public void visit(BaseSqlNode clause, QueryContext queryContext) {
        new AliasVisitor(new AliasScope(null, context), context).visit(clause, errors, queryContext);
    }

    @Override
    protected boolean accepts(BaseSqlNode clause) {
        return canApply(clause);
    }
}
