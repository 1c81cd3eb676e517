package ZentaVan;

import java.util.List;

/**
 * A rewrite pass that runs when the connection's NormalizationOptions name its rule type, on the
 * statements it accepts. Failures go to the errors, not thrown.
 */
public abstract class RulePass {
  protected final RuleType mode;
  protected final Context context;
  /**
   * Shared with the caller; passes add their failures here instead of throwing them.
   */
  protected final List<Exception> errors;

  protected RulePass(RuleType mode, Context context, List<Exception> errors) {
    this.mode = mode;
    this.context = context;
    this.errors = errors;
  }

  public abstract void visit(BaseSqlNode node, QueryContext queryContext);

  protected abstract boolean accepts(BaseSqlNode node);

  /** A query reading rows: SELECT or UNION. */
  protected boolean canApply(BaseSqlNode node) {
    // By default a pass applies to any SELECT or UNION; subclasses narrow it.
    return acceptsQuery(node);
  }

  protected boolean hasProjection(BaseSqlNode node) {
    // The cast is reached only after acceptsQuery holds, so this order must stay.
    return acceptsQuery(node) && !((Query) node).getSelectItems().isEmpty();
  }

  protected boolean acceptsQuery(BaseSqlNode node) {
    return node instanceof SelectQuery || node instanceof CompoundQuery;
  }

  protected boolean acceptsUpdate(BaseSqlNode node) {
    return node instanceof UpdateQuery;
  }

  /** The pass of a rule type. */
  static RulePass of(RuleType type, Context context, List<Exception> errors) {
    // Rule types without a case here, such as the ReplaceByAlias ones, all go to
    // GroupByAliasRewriter, which receives the type to tell them apart.
    switch (type) {
      case FormulaAlias:
        return new FormulaAliasRule(context, errors);
      case RemoveDistinctIfColumnUnique:
        return new DistinctRemovalVisitor(context, errors);
      case TableauOperator:
        return new TableauVisitor(context, errors);
      case ReplaceAliasInProjection:
        return new AliasInProjectionReplacer(context, errors);
      case ReplaceCaseWithNotIn:
        return new ReplaceCaseWithNotInVisitor(context, errors);
      case AnonymousAlias:
        return new AnonymousAliasRule(context, errors);
      case Distinct:
        return new DistinctRule(context, errors);
      case ResolveObjectNames:
        return new ObjectNameResolver(context, errors);
      default:
        return new GroupByAliasRewriter(context, errors, type);
    }
  }
}
