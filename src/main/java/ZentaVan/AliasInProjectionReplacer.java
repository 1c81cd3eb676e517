/*
 * A rule pass that rewrites aliases in a statement's projection; it takes only clauses that have a
 * projection and hands each one to an AliasReplacer with the pass's context and error list.
 */
package ZentaVan;

import java.util.List;

public final class AliasInProjectionReplacer extends RulePass
{
	public AliasInProjectionReplacer(Context context, List<Exception> errors)
	{
		super(RuleType.ReplaceAliasInProjection, context, errors);
	}

	@Override
	public void visit(BaseSqlNode clause, QueryContext catalog)
	{
		new AliasReplacer(null, errors).rewrite(clause, context, catalog);
	}

	@Override
	protected boolean accepts(BaseSqlNode clause)
	{
		return hasProjection(clause);
	}
}
