package ZentaVan;

import java.util.List;

final class ReplaceCaseWithNotInVisitor extends RuleVisitor {

    public ReplaceCaseWithNotInVisitor(Context context, List<Exception> errors) {
        super(RewriteRule.ReplaceCaseWithNotIn, context, errors);
    }

    /**
     * A rewrite failure is recorded and the visit continues, so one bad node does not stop other
     * rules.
     */
    @Override
    public void visitNode(BaseSqlNode frame, Visitor visitor) {
        RewriteTarget target = new RewriteTarget(frame);
        try {
            new CaseToNotInRewriter().apply(target);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    @Override
    protected boolean shouldVisit(BaseSqlNode frame) {
        return isApplicable(frame);
    }
}
