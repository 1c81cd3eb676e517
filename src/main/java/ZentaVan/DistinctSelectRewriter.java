/*
 * Removes DISTINCT from a SELECT by turning it into GROUP BY, visiting each side of a compound
 * query separately and skipping queries with no table. When the select list needs a subquery, the
 * columns move into a derived table that keeps the original alias, and the outer query selects and
 * groups by references to their aliases. Before that, ORDER BY items are rewritten through the
 * nested ColumnMatcher. Otherwise the select items are added directly to the empty GROUP BY.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DistinctSelectRewriter extends QueryVisitor {

   public DistinctSelectRewriter(QueryVisitor parent, List<Exception> errors) {
      super(parent, errors);
   }

   @Override
   public void visit(BaseSqlNode clause, Context context, QueryContext queryContext) throws Exception {
      Expression expression;
      if(clause instanceof CompoundQuery) {
         this.visit(((CompoundQuery)clause).getLeft(), context, queryContext);
         this.visit(((CompoundQuery)clause).getRight(), context, queryContext);
      } else {
         (new SafeVisitor(this, this.errors, context, queryContext)).visitSafely(clause);
         // Every non-compound clause reaching this point is expected to be a SelectQuery; anything
         // else fails the cast.
         SelectQuery query = (SelectQuery)clause;
         ItemList items;
         if(query.getTable() == null) {
            return;
         } else if(query.isDistinct() && QueryUtils.requiresSubquery(query.getSelectItems())) {
            // ORDER BY items must refer to select columns; give up if one matches none of them
            items = query.getOrderBy();
            if(items != null && items.size() > 0) {
               // The clone is what gets edited, so the query's own ORDER BY stays as it was if a
               // later item fails to match and the method returns early.
               ItemList orderBy = (ItemList)items.clone();
               DistinctSelectRewriter.ColumnMatcher matcher = new DistinctSelectRewriter.ColumnMatcher();
               matcher.prepareColumns(query.getSelectItems());

               for(int i = 0; i < orderBy.size(); ++i) {
                  OrderItem orderItem = (OrderItem)orderBy.get(i);
                  expression = orderItem.getExpression();
                  // With no formatter available every item fails here, so the query then keeps its
                  // DISTINCT unchanged.
                  if(!matcher.matches(expression, null)) {
                     return;
                  }

                  // An item whose text equals a function-call column becomes a reference to that
                  // column's alias. For example, ORDER BY COUNT(x) with COUNT(x) AS c selected
                  // becomes ORDER BY c.
                  Expression replacement = matcher.replace(expression, null);
                  if(replacement != expression) {
                     orderBy.set(i, new OrderItem(replacement, orderItem.getDirection(), orderItem.getNulls(), orderItem.getCollation()));
                  }
               }

               query.setOrderBy(orderBy);
            }

            // Wrap the query as a derived table and express DISTINCT as GROUP BY on the outer query
            items = new ItemList<>();
            ItemList innerColumns = new ItemList<>();
            Iterator columnIterator = query.getSelectItems().iterator();

            while(columnIterator.hasNext()) {
               SelectItem column = (SelectItem)columnIterator.next();
               innerColumns.add(column);
               // Each outer select item refers to the inner column by alias; for example, inner
               // a+b AS s gives outer column s.
               expression = new ColumnExpression(column.getAlias());
               items.add(expression);
            }

            ItemList groupBy = new ItemList<>();
            Iterator outerIterator = items.iterator();

            // The group-by list reuses the same reference objects as the outer select list, one
            // per column, so grouping covers every selected column and removes duplicates as
            // DISTINCT did.
            while(outerIterator.hasNext()) {
               SelectItem column = (SelectItem)outerIterator.next();
               groupBy.add(column);
            }

            // The inner query keeps the table, joins, filters and grouping but gets no limit or
            // offset (the outer query applies them after removing duplicates), an empty ORDER BY
            // and is not distinct. It takes the outer table's alias, so outer references still
            // resolve.
            TableReference derivedTable = TableReference.builderFor(new SelectQuery(innerColumns, null, null, new ItemList<OrderItem>(), query.getGroupBy(), query.isRollup(), query.getTable(), query.getJoins(), query.getWhere(), null, null, false, query.getHaving())).alias(query.getTable().getAlias()).build();
            query.setSelectItems(items);
            query.setGroupBy(groupBy, query.isRollup());
            query.setTable(derivedTable);
            // The outer query now only reads the derived table, whose inner query already applied
            // the filters, so DISTINCT, WHERE and HAVING are cleared.
            query.setDistinct(false);
            query.setWhere(null);
            query.setHaving(null);
         } else if(query.isDistinct() && 0 == query.getGroupBy().size() && !QueryUtils.preventsGrouping(query.getSelectItems())) {
            // Express DISTINCT as GROUP BY over the selected columns
            items = query.getGroupBy();
            Iterator columnIterator = query.getSelectItems().iterator();

            while(columnIterator.hasNext()) {
               SelectItem column = (SelectItem)columnIterator.next();
               // Expression columns are grouped by alias and plain columns as themselves; for
               // example, SELECT DISTINCT a, b+1 AS c becomes GROUP BY a, c.
               if(column.isExpression()) {
                  ColumnExpression reference = new ColumnExpression(column.getAlias());
                  items.add(reference);
               } else {
                  items.add(column);
               }
            }

            query.setDistinct(false);
            query.setGroupBy(items, query.isRollup());
         }

      }
   }

   /**
    * Matches expressions against one select list. prepareColumns must run before matches or
    * replace, since both read what it stores.
    */
   class ColumnMatcher implements ExpressionMatcher {

      private ItemList<SelectItem> columns;
      /**
       * Parallel to columns: index i holds the formatted text of column i when that column is a
       * function call, and null otherwise or when formatting failed.
       */
      private ArrayList<String> columnKeys;
      /**
       * Stays null if the formatter instance cannot be obtained. matches then answers false and
       * replace returns its input.
       */
      private ExpressionFormatter stringifier;


      public ColumnMatcher() {
         try {
            this.stringifier = ExpressionFormatter.getInstance();
         } catch (Exception e) {
         }

      }

      public void prepareColumns(ItemList<SelectItem> columns) {
         this.columns = columns;
         this.columnKeys = new ArrayList<>();
         Iterator columnIterator = columns.iterator();

         while(columnIterator.hasNext()) {
            SelectItem column = (SelectItem)columnIterator.next();
            boolean added = false;

            try {
               if(this.stringifier != null && column instanceof FunctionCall) {
                  this.columnKeys.add(this.stringifier.format(column));
                  added = true;
               }
            } catch (Exception e) {
            }

            if(!added) {
               this.columnKeys.add(null);
            }
         }

      }

      @Override
      public boolean matches(Expression expression, Expression other) {
         if(this.stringifier != null && expression instanceof SelectItem) {
            String key;
            // A column reference matches when its alias equals any select column's alias. If none
            // does, it still falls through to the text comparison below.
            if(expression instanceof ColumnExpression) {
               ColumnExpression reference = (ColumnExpression)expression;

               for(int i = 0; i < this.columns.size(); ++i) {
                  SelectItem column = this.columns.get(i);
                  if(StringUtils.isEqual(reference.getAlias(), column.getAlias())) {
                     return true;
                  }
               }
            }

            try {
               key = this.stringifier.format(expression);
            } catch (Exception e) {
               return false;
            }

            for(int i = 0; i < this.columns.size(); ++i) {
               String columnKey = this.columnKeys.get(i);
               // Null or empty keys, which belong to non-function columns, never match by text.
               if(!StringUtils.isEmpty(columnKey) && key.equals(columnKey)) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      }

      @Override
      public Expression replace(Expression expression, Expression other) {
         if(this.stringifier != null && expression instanceof SelectItem) {
            String key;
            try {
               key = this.stringifier.format(expression);
            } catch (Exception e) {
               return expression;
            }

            for(int i = 0; i < this.columns.size(); ++i) {
               SelectItem column = this.columns.get(i);
               String columnKey = this.columnKeys.get(i);
               if(!StringUtils.isEmpty(columnKey) && key.equals(columnKey)) {
                  // The first function-call column with the same text wins, so when columns are
                  // duplicated the earlier alias is used.
                  return new ColumnExpression(column.getAlias());
               }
            }

            return expression;
         } else {
            return expression;
         }
      }
   }
}
