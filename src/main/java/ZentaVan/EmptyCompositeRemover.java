/*
 * Query pass that walks compound queries down to their select parts and, after visiting each
 * select's nested queries through SafeVisitor, empties a select list holding only one composite
 * expression with no operands. Failures during the nested walk are added to the shared errors list
 * instead of propagating.
 */
package ZentaVan;

import java.util.List;

class EmptyCompositeRemover extends QueryVisitor {

    public EmptyCompositeRemover(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
        // Nodes that are not queries are ignored; a compound query is split and each side handled
        // recursively, so selects nested in several compound levels are reached.
        if (!(node instanceof Query)) {
            return;
        } else if (node instanceof CompoundQuery) {
            BaseSqlNode left = ((CompoundQuery) node).getLeft();
            visit(left, context, queryContext);
            BaseSqlNode right = ((CompoundQuery) node).getRight();
            visit(right, context, queryContext);
            return;
        } else {
            SelectQuery select = (SelectQuery) node;
            new SafeVisitor(this, errors, context, queryContext).visitSafely(select);
            // Remove a single empty composite entry.
            if (select.getSelectItems() != null && 1 == select.getSelectItems().size() && (Expression) select.getSelectItems().get(0) instanceof CompositeExpression && 0 ==
                    ((CompositeExpression) (Expression) select.getSelectItems().get(0)).getOperands().length) {
                // Clearing leaves an empty list; a list of two items, or one composite with any
                // operand, is kept unchanged.
                select.getSelectItems().clear();
            }
        }
    }
}
