package ZentaVan;

/**
 * Replaces the alias of a computed select item (a formula) used in WHERE with the formula, e.g.
 * SELECT Amount * Quantity AS total ... WHERE total > 100.
 */
final class FormulaAliasVisitor extends AliasVisitor {
  FormulaAliasVisitor(AliasScope scope, Context context) {
    super(scope, context);
  }

  @Override
  protected void apply(BaseSqlNode node) throws Exception {
    // Only WHERE is rewritten. The node must be a Query and the rewrite must give back a
    // Predicate, or the casts throw.
    Query query = (Query) node;
    query.setWhere((Predicate) ExpressionRewriter.rewrite(query.getWhere(), null, aliases(query.getSelectItems(), true)));
  }
}
