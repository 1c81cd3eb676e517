/*
 * Walks a query tree and rewrites each select that has no limit. A compound query is split and
 * both sides are handled recursively, and nodes that are not queries are ignored. For a rewritten
 * select, ORDER BY and GROUP BY are emptied and the table is replaced with #DUMMY.
 */
package ZentaVan;

import java.util.List;

final class ListClearingVisitor extends QueryVisitor {
    public ListClearingVisitor(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visit(BaseSqlNode clause, Context context, QueryContext queryContext) throws Exception {
        if (!(clause instanceof Query)) return;
        if (clause instanceof CompoundQuery) {
            visit(((CompoundQuery) clause).getLeft(), context, queryContext);
            visit(((CompoundQuery) clause).getRight(), context, queryContext);
            return;
        }
        // Nested parts are visited through SafeVisitor before this query itself is changed.
        new SafeVisitor(this, errors, context, queryContext).visitSafely(clause);
        SelectQuery query = (SelectQuery) clause;
        // A query with a limit keeps its ordering, grouping and table unchanged.
        if (query.getLimit() != null) return;
        if (query.getOrderBy() != null && query.getOrderBy().size() > 0) {
            query.setOrderBy(new ItemList<OrderItem>());
        }
        if (query.getGroupBy() != null && query.getGroupBy().size() > 0) {
            query.setGroupBy(new ItemList<Expression>(), false);
        }
        // The table is replaced even when there was no ORDER BY or GROUP BY to clear.
        query.setTable(TableReference.of("#DUMMY").build());
    }
}
