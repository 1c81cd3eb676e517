/*
 * Flattens subqueries into their enclosing SELECT. A subquery in FROM, and non-aggregate
 * subqueries without WHERE on the right of joins, are merged so that the outer query takes over
 * their filters, grouping, ordering and limits. visit copies the outer clauses into a
 * RewriteState, which rewriteSource and requalify edit, and visit writes every field back at the
 * end. checkNormalizable gates each merge: it throws for the FROM subquery, while a rejected
 * joined subquery is recorded in the error list and left as it is. Each side of a compound query
 * is handled separately.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.List;

final class NormalizationRewriter extends QueryVisitor
{
  public NormalizationRewriter(QueryVisitor parent, List<Exception> errors)
  {
    super(parent, errors);
  }

  @Override
  public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception
  {
    if (!(node instanceof Query)) {
      return;
    }
    // Each side of a compound query is normalized on its own; the compound node itself is not
    // merged.
    if ((node instanceof CompoundQuery)) {
      visit(((CompoundQuery)node).getLeft(), context, queryContext);
      visit(((CompoundQuery)node).getRight(), context, queryContext);

      return;
    }

    Query query = (Query)node;

    new SafeVisitor(this, this.errors, context, queryContext)
      .visitSafely(query);

    TableReference from = query.getTable();
    // There is nothing to flatten without a FROM table, and a FROM with a lateral source is left
    // untouched.
    if (null == from) {
      return;
    }
    if (from.getLateralSource() != null) {
      return;
    }
    // This cast requires that a non-compound Query reaching this point is a SelectQuery; any other
    // Query type throws ClassCastException here.
    RewriteState state = RewriteState.of((SelectQuery)query);

    TableReference newFrom = from;

    if (newFrom.isSubquery()) {
      // A FROM subquery that cannot be merged throws out of visit, unlike the joined subqueries
      // handled below.
      checkNormalizable(query, newFrom.getJoin(), newFrom.getQuery(), newFrom.getGroupingSpec());

      // A subquery without FROM gets the placeholder table; checkNormalizable let it through only
      // if the outer query has no join, no aggregates or GROUP BY, and a missing or constant
      // WHERE.
      if (newFrom.getQuery().getTable() == null) {
        newFrom.getQuery().setTable(TableReference.of("NO_TABLE_QUERY_TABLE").build());
      }
      TableReference rewritten = rewriteSource(state, newFrom.getQuery(), newFrom.getAlias());

      // When the FROM subquery was itself joined, its replacement must inherit that join.
      if (newFrom.hasJoin())
      {
        // Qualifier for the old subquery under its alias, used to rewrite each ON condition in the
        // rebuilt chain.
        TableQualifier qualifier = new TableQualifier(TableReference.builderFor(newFrom.getQuery())
          .alias(newFrom.getAlias())
          .build());

        // Reattaches the original join's right side, type, natural flag, USING list and condition
        // to the replacement table.
        newFrom = ExpressionRewriter.rewriteTable(rewritten, newFrom.getJoin().getRight(), newFrom.getJoin().getType(), newFrom.getJoin().isNatural(), newFrom.getJoin().getUsing(), newFrom.getJoin().getCondition());

        Join join;
        // Walks each join of the rebuilt chain, rewrites its condition through the qualifier and
        // swaps the new Join into newFrom with replaceJoin.
        for (TableReference table = newFrom; table.hasJoin(); table = join.getRight()) {
          join = table.getJoin();

          Predicate condition = (Predicate)ExpressionRewriter.rewrite(join.getCondition(), null, qualifier);

          newFrom = ExpressionRewriter.replaceJoin(newFrom, join, new Join(join
            .getType(), join.getRight(), condition, join.getUsing(), join.isNatural()));
        }
      }
      else {
        newFrom = rewritten;
      }
    }
    TableReference current = newFrom;

    // Second phase: scans the join chain for subqueries on the right side and merges those that
    // qualify.
    while (current.hasJoin()) {
      Join join = current.getJoin();
      current = join.getRight();

      // Only right-side subqueries that are not aggregate and have no WHERE of their own are
      // tried; all others stay subqueries.
      if ((current.isSubquery()) && 
        (!join.getRight().getQuery().isAggregate()) && (join.getRight().getQuery().getWhere() == null)) {
        try
        {
          // Here a rejection is recorded in errors rather than thrown; current already points at
          // this right side, so the loop goes on with its next join.
          checkNormalizable(query, join, join.getRight()
            .getQuery(), null);
        }
        catch (Exception e) {
          this.errors.add(e);
          continue;
        }

        // Merges this subquery's clauses into the same state, under the join's alias.
        TableReference rewritten = rewriteSource(state, current.getQuery(), join
          .getRight()
          .getAlias());

        // Whatever followed the subquery in the chain is reattached to its replacement with the
        // same join settings.
        if (current.hasJoin()) {
          rewritten = ExpressionRewriter.rewriteTable(rewritten, current
            .getJoin().getRight(), current
            .getJoin().getType(), current
            .getJoin().isNatural(), current
            .getJoin().getUsing(), current
            .getJoin().getCondition());
        }
        // The ON condition is rewritten against the subquery as aliased on the right side.
        Predicate condition = (Predicate)ExpressionRewriter.rewrite(join.getCondition(), null, new TableQualifier(
          TableReference.builderFor(current.getQuery()).alias(current.getAlias()).build()));

        newFrom = ExpressionRewriter.replaceJoin(newFrom, join, new Join(join
          .getType(), rewritten, condition, join
          .getUsing(), join.isNatural()));

        // Resuming from the replacement makes the loop visit the joins reattached to it.
        current = rewritten;
      }
    }
    // Writes the merged state back; every clause is replaced, including those the merge left
    // unchanged.
    query.setTable(newFrom);
    query.setSelectItems(state.selectItems);
    ((SelectQuery)query).setHaving(state.having);
    query.setWhere(state.where);
    query.setOrderBy(state.orderBy);
    ((SelectQuery)query).setGroupBy(state.groupBy, ((SelectQuery)query).isRollup());
    query.setOffset(state.offset);
    query.setLimit(state.limit);
  }

  /**
   * Merges one subquery's clauses into state and returns the table that replaces it. Outer items
   * and clauses are rewritten through a qualifier for the subquery under alias, while the
   * subquery's own WHERE, HAVING, ORDER BY and GROUP BY are mapped through a matcher and then
   * combined or appended.
   */
  private TableReference rewriteSource(RewriteState state, Query subquery, String alias)
    throws Exception
  {
    // Outer WHERE conditions over an aggregating subquery must filter after aggregation, so they
    // are folded into HAVING and WHERE is cleared before the rewrites below.
    if (QueryUtils.hasAggregates(subquery.getSelectItems()))
    {
      state.having = ((Predicate)ExpressionRewriter.combine(state.having, state.where));
      state.where = null;
    }

    int size = state.selectItems.size();

    TableQualifier qualifier = new TableQualifier(TableReference.builderFor(subquery).alias(alias).build());

    // Literal items and items qualified by another table are skipped; unqualified items and those
    // qualified by the alias, compared ignoring case, are rewritten in place.
    for (int i = 0; i < size; i++) {
      SelectItem item = state.selectItems.get(i);
      if ((item instanceof LiteralItem)) {
        continue;
      }

      if ((item.getTable() != null) && (!StringUtils.equalsIgnoreCase(item.getTable().getAlias(), alias))) {
        continue;
      }
      item = (SelectItem)ExpressionRewriter.rewrite(item, null, qualifier);
      state.selectItems.set(i, item);
    }

    TableReferenceMatcher resolver = new TableReferenceMatcher(TableReference.builderFor(subquery).alias(alias).build());

    // The outer WHERE is rewritten first, then the subquery's WHERE is combined in after its
    // references are mapped by the matcher; HAVING follows the same two steps.
    state.where = ((Predicate)ExpressionRewriter.rewrite(state.where, null, qualifier));
    state.where = ((Predicate)ExpressionRewriter.combine(state.where, ExpressionRewriter.rewrite(subquery.getWhere(), null, resolver)));

    state.having = ((Predicate)ExpressionRewriter.rewrite(state.having, null, qualifier));
    state.having = ((Predicate)ExpressionRewriter.combine(state.having, ExpressionRewriter.rewrite(((SelectQuery)subquery).getHaving(), null, resolver)));

    // An outer ORDER BY item is replaced only when the rewrite returned a different object, and it
    // keeps its direction, nulls ordering and collation.
    for (int i = 0; i < state.orderBy.size(); i++) {
      OrderItem orderItem = state.orderBy.get(i);
      Expression expression = orderItem.getExpression();
      SelectItem rewritten = (SelectItem)ExpressionRewriter.rewrite(expression, null, qualifier);

      if (rewritten != expression) {
        if (rewritten.isExpression()) {
          rewritten = new ItemBuilder().from(rewritten)
            .alias(rewritten.getAlias(), false).build();
        }

        state.orderBy.set(i, new OrderItem(rewritten, orderItem
          .getDirection(), orderItem.getNulls(), orderItem.getCollation()));
      }
    }

    // Subquery ORDER BY items are appended after the outer ones, and a new OrderItem is built only
    // when the matcher changed the expression.
    for (int i = 0; i < subquery.getOrderBy().size(); i++) {
      OrderItem orderItem = subquery.getOrderBy().get(i);
      Expression expression = ExpressionRewriter.rewrite(orderItem.getExpression(), null, resolver);

      if (expression != orderItem.getExpression()) {
        orderItem = new OrderItem(expression, orderItem
          .getDirection(), orderItem.getNulls(), orderItem.getCollation());
      }

      state.orderBy.add(orderItem);
    }

    // Outer GROUP BY entries are rewritten the same way, and the subquery's entries are then
    // appended after them.
    for (int i = 0; i < state.groupBy.size(); i++) {
      Expression expression = state.groupBy.get(i);
      Expression rewritten = ExpressionRewriter.rewrite(expression, null, qualifier);

      if (rewritten != expression) {
        if (((rewritten instanceof SelectItem)) && (((SelectItem)rewritten).isExpression())) {
          rewritten = new ItemBuilder().from((SelectItem)rewritten)
            .alias(((SelectItem)rewritten)
            .getAlias(), false).build();
        }

        state.groupBy.set(i, rewritten);
      }
    }

    for (int i = 0; i < subquery.getGroupBy().size(); i++) {
      Expression expression = subquery.getGroupBy().get(i);
      Expression rewritten = ExpressionRewriter.rewrite(expression, null, resolver);

      state.groupBy.add(rewritten);
    }

    // The subquery's offset and limit replace the outer ones when present; checkNormalizable
    // rejects an outer query and subquery that both carry a limit or offset.
    if (subquery.getOffset() != null) {
      state.offset = subquery.getOffset();
    }
    if (subquery.getLimit() != null) {
      state.limit = subquery.getLimit();
    }
    // A subquery with no joins and one plain FROM table is reduced to that table under the outer
    // alias.
    if ((subquery.getJoins().size() <= 0) && (!subquery.hasComplexFrom())) {
      TableReference table = subquery.getTable();
      requalify(state, table.getAlias(), alias);

      // Rebuilt under the outer alias with no join, keeping the inner table's bracketing, query,
      // unnest, grouping spec and lateral source.
      return TableReference.of(table.getCatalog(), table.getSchema(), table.getName())
        .alias(alias)
        .join(null)
        .withBracketed(table.getBracketed())
        .withQuery(table.getQuery())
        .withUnnest(table.getUnnest())
        .withGroupingSpec(table.getGroupingSpec())
        .withLateral(table.getLateralSource())
        .build();
    }

    // Otherwise the subquery's FROM table is returned unchanged and does not take the outer alias.
    return subquery.getTable();
  }

  /**
   * References the subquery qualified by its table's own alias now name that table under the outer
   * alias, which the merged FROM carries.
   */
  private static void requalify(RewriteState state, String from, String to)
  {
    // Nothing needs renaming when the inner table has no alias or its alias already matches the
    // outer one, ignoring case.
    if (from == null || StringUtils.equalsIgnoreCase(from, to)) {
      return;
    }
    ExpressionMatcher renamer = new ExpressionMatcher() {
      @Override
      public boolean matches(Expression expression, Expression lookAhead) {
        // Matches select items whose table alias equals the inner alias, and replace rebuilds them
        // with a table named and aliased by the outer alias; example: with inner alias o and outer
        // alias t, o.id becomes t.id.
        return expression instanceof SelectItem && ((SelectItem)expression).getTable() != null
          && StringUtils.equalsIgnoreCase(((SelectItem)expression).getTable().getAlias(), from);
      }

      @Override
      public Expression replace(Expression expression, Expression lookAhead) {
        return new ItemBuilder().from((SelectItem)expression).table(TableReference.of(to).alias(to).build()).build();
      }
    };
    // Only WHERE, HAVING, GROUP BY and ORDER BY in state pass through the renamer.
    state.where = (Predicate)ExpressionRewriter.rewrite(state.where, null, renamer);
    state.having = (Predicate)ExpressionRewriter.rewrite(state.having, null, renamer);
    for (int i = 0; i < state.groupBy.size(); i++) {
      state.groupBy.set(i, ExpressionRewriter.rewrite(state.groupBy.get(i), null, renamer));
    }
    for (int i = 0; i < state.orderBy.size(); i++) {
      OrderItem orderItem = state.orderBy.get(i);
      state.orderBy.set(i, new OrderItem(ExpressionRewriter.rewrite(orderItem.getExpression(), null, renamer),
        orderItem.getDirection(), orderItem.getNulls(), orderItem.getCollation()));
    }
  }

  /**
   * Extra merge conditions, checked only from checkNormalizable: no AggregateItem in the
   * subquery's select list; no self-alias reference while the outer query groups; a subquery limit
   * or offset only under a non-aggregate plain outer query; and a subquery WHERE or HAVING only
   * when the outer query has no joins.
   */
  private static boolean canMerge(Query query, Query subquery, boolean outerPlain) {
    SelectQuery selectQuery = (SelectQuery)subquery;
    boolean hasAggregate = false;
    for (SelectItem item : selectQuery.getSelectItems()) {
      if ((item instanceof AggregateItem)) {
        hasAggregate = true;
        break;
      }
    }

    // Example: a subquery selecting a+b AS s and s*2 blocks the merge when the outer query has a
    // GROUP BY.
    boolean aliasConflict = referencesOwnAlias(selectQuery.getSelectItems()) && query.getGroupBy().size() > 0;

    boolean limited = (selectQuery.getOffset() != null) || (selectQuery.getLimit() != null);

    boolean limitConflict = limited && ((query.isAggregate()) || (!outerPlain));

    boolean filterOk = !((query.getJoins().size() != 0) && (
      (selectQuery.getWhere() != null) || 
      (selectQuery.getHaving() != null)));

    return filterOk && !limitConflict && !hasAggregate && !aliasConflict;
  }

  /**
   * True when any select item is a function call with a window specification.
   */
  private static boolean hasWindowFunction(ItemList<SelectItem> items) {
    for (SelectItem item : items) {
      if (((item instanceof FunctionCall)) && 
        (((FunctionCall)item).getWindow() != null)) {
        return true;
      }
    }
    return false;
  }

  // Throws when the subquery cannot be merged into the outer query.
  private static void checkNormalizable(Query query, Join join, Query subquery, GroupingSpec groupingSpec) throws Exception
  {
    boolean isSelect = subquery instanceof SelectQuery;
    // A missing WHERE or a ConstantPredicate counts as constant.
    boolean whereIsConstant = (query.getWhere() == null) || ((query.getWhere() instanceof ConstantPredicate));
    boolean noSubqueryJoins = 0 == subquery.getJoins().size();
    boolean noOuterJoin = !query.getTable().hasJoin();
    // Joins may sit on one side only: either the subquery or the outer FROM may join, not both.
    boolean joinsAllowed = noSubqueryJoins || noOuterJoin;
    // Fails only for a LEFT, RIGHT or FULL join whose subquery select items
    // QueryUtils.isOuterJoinSafe rejects; a null join or an inner join passes.
    boolean outerJoinAllowed = !((join != null) && ((join.getType() == JoinType.LEFT) || 
      (join.getType() == JoinType.RIGHT) || 
      (join.getType() == JoinType.FULL)) && 
      (!QueryUtils.isOuterJoinSafe(subquery.getSelectItems())));
    boolean outerPlain = !QueryUtils.hasAggregates(query.getSelectItems()) && 
      (0 == query.getGroupBy().size());
    boolean subqueryPlain = (!QueryUtils.hasAggregates(subquery.getSelectItems())) && 
      (0 == subquery.getGroupBy().size());
    boolean noWindowFunction = !hasWindowFunction(subquery.getSelectItems());
    boolean hasWindows = (subquery.getWindows() != null) && (subquery.getWindows().size() > 0);
    boolean noGroupingSpec = groupingSpec == null;
    // This reduces to: false when the subquery isPlain and is aggregate or selects anything other
    // than exactly one item; a subquery that is not isPlain passes. Example: a plain subquery
    // selecting two columns fails.
    boolean singleItemOk = !((subquery.isPlain()) && 
      ((!subquery.isPlain()) || (subquery.isAggregate()) || (subquery.getSelectItems().size() != 1)));
    boolean aggregationOk = false;
    boolean singleTable = true;
    boolean bothLimited = ((query.getLimit() != null) || (query.getOffset() != null)) && ((subquery.getLimit() != null) || (subquery.getOffset() != null));
    boolean distinct = subquery.isDistinct();
    // The placeholder alias counts as having no FROM; a subquery without FROM passes only when the
    // outer query has no join, is plain and has a constant WHERE.
    boolean fromOk = ((subquery.getTable() != null) && 
      (!StringUtils.equalsIgnoreCase("NO_TABLE_QUERY_TABLE", subquery.getAlias()))) || (
      (noOuterJoin) && (outerPlain) && (whereIsConstant));

    // For a subquery that is not a SelectQuery, singleTable stays true, but isSelect below rejects
    // it anyway.
    if ((subquery instanceof SelectQuery)) {
      singleTable = ((SelectQuery)subquery).getTables().size() <= 1;
    }
    // Passes when both queries are plain or only the subquery is; an aggregating subquery under a
    // plain outer query also needs no outer join and a constant WHERE. Example: an outer COUNT(*)
    // over a subquery with GROUP BY is rejected.
    if (outerPlain && subqueryPlain) {
      aggregationOk = true;
    } else if (outerPlain) {
      if (noOuterJoin && whereIsConstant) {
        aggregationOk = true;
      }
    } else if (subqueryPlain) {
      aggregationOk = true;
    }

    // Rejects the merge when both queries have a non-empty ORDER BY.
    boolean orderByOk = !((query.getOrderBy() != null) && (query.getOrderBy().size() != 0) && 
      (subquery.getOrderBy() != null) && (subquery.getOrderBy().size() != 0));

    // Every condition must hold; otherwise an SQL-category error quoting the statement text is
    // thrown, with exception.code set to 'Normalization No Support Exception'.
    if (!(!(subquery instanceof CompoundQuery) && canMerge(query, subquery, outerPlain) && isSelect && joinsAllowed
      && aggregationOk && !bothLimited && singleTable && !distinct && singleItemOk && fromOk && outerJoinAllowed
      && noWindowFunction && orderByOk && !hasWindows && noGroupingSpec))
      throw ErrorMessages.create(ErrorMessages.builder(null)
        .severity(0)
        .category(ErrorCategory.SQL)
        .message("Normalization is not supported for the SQL statement '{0}'.", 
        new Object[] { query.toString() })
        .property("exception.code", 
        "Normalization No Support Exception")
        .build());
  }

  /**
   * Collects the aliases of expression items, then reports whether any select item refers to one
   * of them as a column name, ignoring case.
   */
  private static boolean referencesOwnAlias(ItemList<SelectItem> selectItems)
  {
    ArrayList<String> aliases = new ArrayList<>();
    for (SelectItem item : selectItems) {
      if (!item.isExpression()) {
        continue;
      }
      aliases.add(item.getAlias());
    }

    for (SelectItem item : selectItems) {
      if (referencesAny(aliases, item)) {
        return true;
      }
    }

    return false;
  }

  private static boolean referencesAny(ArrayList<String> aliases, Expression expression)
  {
    // Descends through function arguments and both sides of binary and comparison expressions; any
    // other expression type yields false.
    if ((expression instanceof FunctionCall)) {
      for (Expression argument : ((FunctionCall)expression).getArguments()) {
        if (referencesAny(aliases, argument)) {
          return true;
        }
      }
    }
    else if ((expression instanceof BinaryExpression)) {
      if (referencesAny(aliases, ((BinaryExpression)expression).getLeft())) {
        return true;
      }

      if (referencesAny(aliases, ((BinaryExpression)expression).getRight())) {
        return true;
      }

    }
    else if ((expression instanceof ComparisonExpression)) {
      if (referencesAny(aliases, ((ComparisonExpression)expression).getLeft())) {
        return true;
      }

      if (referencesAny(aliases, ((ComparisonExpression)expression).getRight())) {
        return true;
      }

    }
    else if ((expression instanceof ColumnExpression)) {
      ColumnExpression column = (ColumnExpression)expression;

      // A complex column never matches an alias.
      if (column.isComplex()) {
        return false;
      }
      for (String alias : aliases) {
        if (StringUtils.equalsIgnoreCase(alias, column
          .getColumnName())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Holds the outer query's clauses while rewriteSource and requalify edit them during one visit;
   * visit writes every field back at the end.
   */
  static class RewriteState
  {
    public ItemList<SelectItem> selectItems;
    public Predicate where;
    public Predicate having;
    public ItemList<Expression> groupBy;
    public ItemList<OrderItem> orderBy;
    public Expression offset;
    public Expression limit;

    public static NormalizationRewriter.RewriteState of(SelectQuery query)
    {
      NormalizationRewriter.RewriteState state = new NormalizationRewriter.RewriteState();

      state.selectItems = query.getSelectItems();
      state.where = query.getWhere();
      state.having = query.getHaving();
      state.groupBy = query.getGroupBy();
      state.orderBy = query.getOrderBy();
      state.offset = query.getOffset();
      state.limit = query.getLimit();

      return state;
    }
  }
}
