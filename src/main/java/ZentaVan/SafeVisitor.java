package ZentaVan;

import java.util.List;

/**
 * Walks a query tree, handing every node below the root to a visitor; exceptions are collected
 * instead of propagating.
 */
public final class SafeVisitor extends SqlTreeWalker {

    private final QueryVisitor visitor;
    private final List<Exception> errors;
    private final Context context;
    private QueryContext state;
    private boolean first = true;

    public SafeVisitor(QueryVisitor visitor, List<Exception> errors, Context context, QueryContext state) {
        this.visitor = visitor;
        this.errors = errors;
        this.context = context;
        this.state = state;
    }

    /**
     * Any exception ends the walk and is added to errors; nodes after the failure are not visited.
     */
    public void visitSafely(BaseSqlNode node) throws DriverException {
        try {
            traverse(node);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    @Override
    protected SelectItem rewrite(SelectItem item) throws Exception {
        if (item instanceof SubqueryItem) {
            Query q = ((SubqueryExpression) item.getExpression()).getQuery();
            // traverse always returns false here, so items are returned unchanged.
            if (traverse(q)) {
                // If the child query changes, wrap it in a new item.
                return new SubqueryItem(item.getName(), item.getAlias(), new SubqueryExpression(q));
            }

            return item;
        } else {
            return super.rewrite(item);
        }
    }

    @Override
    protected boolean traverse(BaseSqlNode node) throws Exception {
        // The root node is skipped; every nested node goes to the visitor.
        QueryContext enclosing = state;
        if (first) {
            first = false;
        } else {
            // The node's state derives from its enclosing query's and is restored on return, so
            // siblings do not see each other's state.
            state = QueryContext.derive(state, node);
            visitor.visit(node, context, state);
        }

        super.traverse(node);
        state = enclosing;
        return false;
    }
}
