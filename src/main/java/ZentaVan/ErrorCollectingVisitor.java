package ZentaVan;

import java.util.List;

class ErrorCollectingVisitor extends QueryRewriteVisitor {

    public ErrorCollectingVisitor(QueryRewriteVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visit(BaseSqlNode frame, Context context, Visitor visitor) throws Exception {
        if (!(frame instanceof Query)) {
            return;
        } else if (frame instanceof CompoundQuery) {
            BaseSqlNode left = ((CompoundQuery) frame).getLeft();
            visit(left, context, visitor);
            BaseSqlNode right = ((CompoundQuery) frame).getRight();
            visit(right, context, visitor);
            return;
        } else {
            SelectStatement select = (SelectStatement) frame;
            // Errors from the nested visit are collected in the list instead of thrown, so later
            // branches are still processed.
            new SafeVisitor(this, errors, context, visitor).visitSafely(select);
            // Remove a single empty composite entry.
            if (select.getItems() != null && 1 == select.getItems().size() && select.getItems().get(0) instanceof CompositeExpression && 0 ==
                    ((CompositeExpression) select.getItems().get(0)).getParts().length) {
                select.getItems().clear();
            }
        }
    }
}
