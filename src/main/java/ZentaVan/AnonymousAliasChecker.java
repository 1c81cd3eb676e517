package ZentaVan;

import java.util.List;

final class AnonymousAliasChecker extends AliasCheckerBase {
    public AnonymousAliasChecker(Context context, List<Exception> errors) {
        super(ScopeType.AnonymousAlias, context, errors);
    }

    /**
     * Each visit builds a fresh AliasScope with no parent, so aliases never leak between clauses.
     */
    @Override
    public void visit(Clause clause, Visitor visitor) {
        new AliasVisitor(new AliasScope(null, context), context).visit(clause, errors, visitor);
    }

    @Override
    protected boolean accepts(Clause clause) {
        return matches(clause);
    }
}
