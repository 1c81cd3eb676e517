package ZentaVan;

import java.util.List;

/**
 * Name-resolution pass; it applies to query and update statements only.
 */
final class ObjectNameResolver
    extends SqlPass
{
    public ObjectNameResolver(Context context,
                              List<Exception> list)
    {
        super(PassType.ResolveObjectNames, context, list);
    } // ObjectNameResolver()

    @Override
    public void execute(BaseSqlNode statement, QueryContext context)
    {
        // The resolver is built without a parent and reports errors into this pass's error list.
        new NameResolver(null, passErrors).resolve(statement, passContext, context);
    } // execute()

    @Override
    protected boolean appliesTo(BaseSqlNode statement)
    {
        return acceptsQuery(statement) || acceptsUpdate(statement);
    } // appliesTo()
} // class ObjectNameResolver
