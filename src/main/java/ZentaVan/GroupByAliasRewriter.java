/*
 * Rule pass whose mode picks the target clause, GROUP BY, ORDER BY or, for any other mode, HAVING,
 * and which hands each visited node to a fresh ClauseRewriter with the shared error list; accepts
 * defers to canApply.
 */
package ZentaVan;

import java.util.List;

public final class GroupByAliasRewriter extends RulePass
{
  public GroupByAliasRewriter(Context context, List<Exception> errors, RuleType mode)
  {
    super(mode, context, errors);
  }

  @Override
  public void visit(BaseSqlNode node, QueryContext queryContext)
  {
    ClauseType clauseType;
    if (this.mode == RuleType.ReplaceByAliasInGroupBy)
      clauseType = ClauseType.GROUPBY;
    else if (this.mode == RuleType.ReplaceByAliasInOrderBy)
      clauseType = ClauseType.ORDERBY;
    else {
      clauseType = ClauseType.HAVING;
    }
    new ClauseRewriter(null, this.errors, clauseType).rewrite(node, this.context, queryContext);
  }

  @Override
  protected boolean accepts(BaseSqlNode node)
  {
    return canApply(node);
  }
}
