/*
 * For each SELECT, including both sides of a compound query, the rewriter first visits the nested
 * nodes, then gathers the aliased select items and rewrites the chosen clause through
 * ExpressionRewriter with a ReferenceResolver. Only the clause type fixed at construction is
 * rewritten. The one resolver is shared by every query this instance visits, and setItems must run
 * before each rewrite so that it matches against that query's aliases.
 */
package ZentaVan;

import java.util.List;

/**
 * Replaces references to aliased select items in a <code>GROUP BY</code>,
 * <code>ORDER BY</code> or <code>HAVING</code> clause with the select items
 * they refer to.
 */
public final class ClauseRewriter extends QueryVisitor {
    private final ClauseType clauseType;

    private final ReferenceResolver resolver;

    /**
     * The resolver gets the same clause type as the rewriter. It is created once and reused for
     * every query visited.
     */
    public ClauseRewriter(QueryVisitor v, List<Exception> errors, ClauseType clauseType) {
        super(v, errors);

        this.clauseType = clauseType;
        resolver = new ReferenceResolver(this.clauseType);
    }

    @Override
    public void visit(BaseSqlNode node, Context ctx, QueryContext v) throws Exception {
        // Nodes that are not queries are left alone. Each side of a compound query is handled on
        // its own, so each side is resolved against its own select items.
        if (!(node instanceof Query)) return;
        if (node instanceof CompoundQuery) {
            visit(((CompoundQuery) node).getLeft(), ctx, v);
            visit(((CompoundQuery) node).getRight(), ctx, v);
            return;
        }

        SelectQuery query = (SelectQuery) node;
        // A query with no FROM returns here, before its nested nodes are visited.
        if (query.getTable() == null) return; // No from clause.

        // Visit the nested nodes first.
        new SafeVisitor(this, this.errors, ctx, v).visitSafely(node);

        // An empty target clause has nothing to rewrite, so the resolver's items are left
        // unchanged.
        if (clauseType == ClauseType.GROUPBY && query.getGroupBy().size() == 0) return;
        if (clauseType == ClauseType.ORDERBY && query.getOrderBy().size() == 0) return;
        if (clauseType == ClauseType.HAVING && query.getHaving() == null) return;

        // Only aliased items can be referred to by name, so items without an alias are skipped.
        ItemList<SelectItem> aliases = new ItemList<SelectItem>();
        for (SelectItem s : query.getSelectItems()) {
            if (s.hasAlias()) {
                aliases.add(s);
            }
        }

        // This is set after the nested visit, so this query's aliases are the ones in place while
        // its own clause is rewritten.
        resolver.setItems(aliases);

        if (clauseType == ClauseType.GROUPBY) {
            ItemList<Expression> groupBy = query.getGroupBy();

            for (int i = 0; i < groupBy.size(); i++) {
                Expression result = ExpressionRewriter.rewrite(groupBy.get(i), null, resolver);
                // The reference comparison writes a slot only when the rewriter returned a new
                // expression.
                if (result != groupBy.get(i)) groupBy.set(i, result);
            }

            query.setGroupBy(groupBy, query.isRollup());
        }

        if (clauseType == ClauseType.ORDERBY) {
            ItemList<OrderItem> orderBy = query.getOrderBy();

            for (int i = 0; i < orderBy.size(); i++) {
                OrderItem orderItem = orderBy.get(i);
                Expression e = orderItem.getExpression();

                Expression result = ExpressionRewriter.rewrite(e, null, resolver);
                // The OrderItem is rebuilt around the new expression, keeping its direction, nulls
                // ordering and collation.
                if (result != e)
                    orderBy.set(i, new OrderItem(result, orderItem.getDirection(), orderItem.getNulls(),
                        orderItem.getCollation()));
            }

            query.setOrderBy(orderBy);
        }

        if (clauseType == ClauseType.HAVING) {
            // The whole HAVING predicate is rewritten and cast back to Predicate.
            query.setHaving((Predicate) ExpressionRewriter.rewrite(query.getHaving(),
                null, resolver));
        }
    }

    /**
     * Decides whether a column refers to an aliased select item, and supplies that item in its
     * place.
     */
    class ReferenceResolver implements ExpressionMatcher {
        private ItemList<SelectItem> items;
        private final ClauseType clauseType;

        public void setItems(ItemList<SelectItem> newItems) {
            items = newItems;
        }

        public ReferenceResolver(ClauseType type) {
            clauseType = type;
        }

        @Override
        public boolean matches(Expression expression, Expression lookAhead) {
            if (!(expression instanceof ColumnExpression)) {
                return false;
            }

            // Because && binds tighter than ||, only GROUP BY requires a null look-ahead; ORDER BY
            // and HAVING pass whatever lookAhead is.
            if (lookAhead == null && clauseType == ClauseType.GROUPBY ||
                clauseType == ClauseType.ORDERBY ||
                clauseType == ClauseType.HAVING) {
                String name = ((ColumnExpression) expression).getAlias();
                TableReference table =
                    ((ColumnExpression) expression).getTable();

                for (SelectItem item : items) {
                    String alias = item.getAlias();

                    // A qualified column matches only an item from a table with the same alias
                    // whose column name equals the column's alias.
                    if (table != null) {
                        TableReference itemTable = item.getTable();
                        if (itemTable != null && StringUtils.isEqual(
                            table.getAlias(), itemTable.getAlias()) &&
                            StringUtils.isEqual(name, item.getColumnName())) {
                            return true;
                        }

                        continue;
                    }

                    // An unqualified column matches an item whose alias equals its own alias; for
                    // example, total matches SUM(x) AS total.
                    if (StringUtils.isEqual(alias, name)) return true;
                }
            }

            return false;
        }

        @Override
        public Expression replace(Expression e, Expression lookAhead) {
            String name = ((ColumnExpression) e).getAlias();
            TableReference table =
                ((ColumnExpression) e).getTable();

            for (SelectItem item : items) {
                String alias = item.getAlias();

                if (table != null) {
                    TableReference itemTable = item.getTable();
                    if (itemTable != null && StringUtils.isEqual(table.getAlias(),
                        itemTable.getAlias()) &&
                        StringUtils.isEqual(name, item.getColumnName())) {
                        // The replacement is built from the matched item with its alias cleared,
                        // so ORDER BY total becomes ORDER BY SUM(x).
                        return new ItemBuilder().from(item).alias(null)
                            .build();
                    }

                    continue;
                }

                if (StringUtils.isEqual(alias, name)) {
                    return new ItemBuilder().from(item).alias(null)
                        .build();
                }
            }

            // Reached only when matches was false for this expression; the expression is returned
            // unchanged.
            return e;
        }
    }
}
