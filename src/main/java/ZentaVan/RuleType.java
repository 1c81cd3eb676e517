package ZentaVan;

/**
 * The rule passes a connection's NormalizationOptions may name, in the order they run: names are
 * resolved first.
 */
public enum RuleType {
  /**
   * Declaration order is the run order; ResolveObjectNames must stay first.
   */
  ResolveObjectNames, FormulaAlias, RemoveDistinctIfColumnUnique, TableauOperator, ReplaceAliasInProjection,
  ReplaceCaseWithNotIn, ReplaceByAliasInGroupBy, ReplaceByAliasInOrderBy, ReplaceByAliasInHaving, AnonymousAlias, Distinct
}
