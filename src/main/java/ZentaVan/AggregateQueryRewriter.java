/*
 * Simplifies SELECT queries. A compound query is split and each side is handled on its own. A
 * query with no real table loses its joins, HAVING, GROUP BY and ORDER BY, since none of them can
 * apply. In a grouped query, a select item that is an aggregate call over a literal becomes a
 * plain literal item with the call's alias, so each group still yields that value.
 */
package ZentaVan;

import java.util.List;

class AggregateQueryRewriter extends QueryVisitor {

   public AggregateQueryRewriter(QueryVisitor parent, List<Exception> errors) {
      super(parent, errors);
   }

   @Override
   public void visit(BaseSqlNode clause, Context context, QueryContext queryContext) throws Exception {
      // Anything that is not a query, such as a bare expression, is left untouched.
      if(!(clause instanceof Query)) {
         return;
      } else if(clause instanceof CompoundQuery) {
         this.visit(((CompoundQuery)clause).getLeft(), context, queryContext);
         this.visit(((CompoundQuery)clause).getRight(), context, queryContext);
      } else {
         SelectQuery query = (SelectQuery)clause;
         (new SafeVisitor(this, this.errors, context, queryContext)).visitSafely(query);
         if(QueryUtils.isTableless(query) || StringUtils.isEqual("NO_TABLE_QUERY_TABLE", query.getTableName())) {
            query.setTable(null);
            query.setJoins(new ItemList<TableReference>());
            query.setHaving(null);
            query.setGroupBy(new ItemList<Expression>(), false);
            query.setOrderBy(new ItemList<OrderItem>());
         } else if(query.getGroupBy().size() > 0) {
            // An aggregate over a single literal is replaced by the literal; COUNT(DISTINCT literal) by 1.
            // Only a grouped query keeps one row per group once its aggregates are gone.
            ItemList columns = query.getSelectItems();

            for(int i = 0; i < columns.size(); ++i) {
               SelectItem column = (SelectItem)columns.get(i);
               if(column instanceof FunctionCall) {
                  FunctionCall function = (FunctionCall)column;
                  String name = function.getName();
                  boolean keep = false;
                  // SUM and COUNT of a literal depend on how many rows fall in a group (SUM(5)
                  // over three rows is 15), so they keep their call.
                  if(StringUtils.isEqual("SUM", StringUtils.toUpperCase(name))) {
                     keep = true;
                  }

                  ItemList arguments = function.getArguments();
                  if(StringUtils.isEqual("COUNT", StringUtils.toUpperCase(name)) || StringUtils.isEqual("COUNT_BIG", StringUtils.toUpperCase(name))) {
                     Expression argument = (Expression)arguments.get(0);
                     if(argument instanceof FunctionCall) {
                        FunctionCall inner = (FunctionCall)argument;
                        if(StringUtils.isEqual("DISTINCT", inner.getName()) && inner.getArguments().get(0) instanceof LiteralExpression) {
                           // A single constant has exactly one distinct value in any group, so the
                           // count is always 1.
                           columns.set(i, new LiteralItem(function.getAlias(), new LiteralExpression(LiteralType.NUMBER, "1")));
                           continue;
                        }
                     }

                     keep = true;
                  }

                  // Example: MAX(7) AS m becomes the literal item 7 aliased m, because the maximum
                  // of a constant over a group is that constant. A call whose first argument is a
                  // column stays.
                  if(!keep && SqlFunctions.isAggregate(name) && arguments.size() > 0 && arguments.get(0) instanceof LiteralExpression) {
                     columns.set(i, new LiteralItem(function.getAlias(), (LiteralExpression)arguments.get(0)));
                  }
               }
            }
         }

      }
   }
}
