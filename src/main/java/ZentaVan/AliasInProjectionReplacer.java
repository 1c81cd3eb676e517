package ZentaVan;

import java.util.List;

public final class AliasInProjectionReplacer extends QueryRewriter
{
	public AliasInProjectionReplacer(Context context, List<Exception> warnings)
	{
		super(RewriteRule.ReplaceAliasInProjection, context, warnings);
	}

	@Override
	public void rewrite(Clause clause, Visitor catalog)
	{
		new AliasReplacer(null, warnings).replace(clause, context, catalog);
	}

	@Override
	protected boolean appliesTo(Clause clause)
	{
		return hasProjection(clause);
	}
}
