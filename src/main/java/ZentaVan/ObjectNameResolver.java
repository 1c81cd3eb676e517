/*
 * A rule pass of type ResolveObjectNames. For query or update statements only, it runs a
 * NameResolver rewrite using the pass's context, the query context and the shared error list.
 */
package ZentaVan;

import java.util.List;

final class ObjectNameResolver
    extends RulePass
{
    public ObjectNameResolver(Context context,
                              List<Exception> list)
    {
        super(RuleType.ResolveObjectNames, context, list);
    } // ObjectNameResolver()

    @Override
    public void visit(BaseSqlNode statement, QueryContext queryContext)
    {
        new NameResolver(null, errors).rewrite(statement, context, queryContext);
    } // visit()

    @Override
    protected boolean accepts(BaseSqlNode statement)
    {
        return acceptsQuery(statement) || acceptsUpdate(statement);
    } // accepts()
} // class ObjectNameResolver
