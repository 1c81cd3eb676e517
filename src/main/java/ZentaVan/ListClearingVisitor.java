package ZentaVan;

import java.util.List;

final class ListClearingVisitor extends ClauseVisitorBase {
    public ListClearingVisitor(ClauseVisitorBase parent, List<Exception> errors) {
        super(parent, errors);
    }

    /**
     * Compound queries are split and each side handled separately; anything that is not a Query is
     * ignored.
     */
    @Override
    public void visit(Clause clause, Context context, Visitor visitor) throws Exception {
        if (!(clause instanceof Query)) return;
        if (clause instanceof CompoundQuery) {
            visit(((CompoundQuery) clause).getLeft(), context, visitor);
            visit(((CompoundQuery) clause).getRight(), context, visitor);
            return;
        }
        new SafeVisitor(this, errors, context, visitor).visitSafely(clause);
        // The cast assumes every non-compound Query is a SelectQuery.
        SelectQuery query = (SelectQuery) clause;
        // Queries with a limit keep their ordering, grouping and source untouched.
        if (query.getLimit() != null) return;
        if (query.getOrderItems() != null && query.getOrderItems().size() > 0) {
            query.setOrderItems(new ItemList<OrderItem>());
        }
        if (query.getGroupBy() != null && query.getGroupBy().size() > 0) {
            query.setGroupBy(new ItemList<Expression>(), false);
        }
        // Ordering and grouping are emptied, and the source is replaced with the #DUMMY table.
        query.setFrom(TableReference.of("#DUMMY").build());
    }
}
