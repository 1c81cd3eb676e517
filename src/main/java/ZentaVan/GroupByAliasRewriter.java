package ZentaVan;

import java.util.List;

public final class GroupByAliasRewriter extends AliasRewriterBase
{
  public GroupByAliasRewriter(Context context, List<Exception> errors, AliasRewriteMode mode)
  {
    super(mode, context, errors);
  }

  @Override
  public void rewrite(BaseSqlNode node, QueryContext queryContext)
  {
    // The mode decides which clause is rewritten. Any mode other than the GROUP BY or ORDER BY one
    // falls back to HAVING.
    ClauseType clauseType;
    if (this.mode == AliasRewriteMode.ReplaceByAliasInGroupBy)
      clauseType = ClauseType.GROUPBY;
    else if (this.mode == AliasRewriteMode.ReplaceByAliasInOrderBy)
      clauseType = ClauseType.ORDERBY;
    else {
      clauseType = ClauseType.HAVING;
    }
    new GroupByRewriter(null, this.rootContext, clauseType).rewrite(node, this.context, queryContext);
  }

  @Override
  protected boolean accept(BaseSqlNode node)
  {
    return matches(node);
  }
}
