package ZentaVan;

import java.util.List;

class ErrorCollectingVisitor extends QueryVisitor {

    public ErrorCollectingVisitor(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visit(BaseSqlNode frame, Context context, QueryContext visitor) throws Exception {
        if (!(frame instanceof Query)) {
            return;
        } else if (frame instanceof CompoundQuery) {
            BaseSqlNode left = ((CompoundQuery) frame).getLeft();
            visit(left, context, visitor);
            BaseSqlNode right = ((CompoundQuery) frame).getRight();
            visit(right, context, visitor);
            return;
        } else {
            SelectQuery select = (SelectQuery) frame;
            // Errors from the nested visit are collected in the list instead of thrown, so later
            // branches are still processed.
            new SafeVisitor(this, errors, context, visitor).visitSafely(select);
            // Remove a single empty composite entry.
            if (select.getSelectItems() != null && 1 == select.getSelectItems().size() && (Expression) select.getSelectItems().get(0) instanceof CompositeExpression && 0 ==
                    ((CompositeExpression) (Expression) select.getSelectItems().get(0)).getOperands().length) {
                select.getSelectItems().clear();
            }
        }
    }
}
