package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the object names of a statement against the catalog: each column a query names takes
 * the spelling of the column it stands for in the tables of its FROM clause, so the results carry
 * the catalog's names.
 */
final class NameResolver extends QueryVisitor {
  NameResolver(QueryVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
    new SqlTreeWalker() {
      private List<FieldInfo> columns = new ArrayList<FieldInfo>();

      @Override
      protected boolean traverse(BaseSqlNode query) throws Exception {
        // Each nested query starts with its own column list, and the enclosing list comes back
        // afterwards. A subquery's columns therefore never resolve names in its parent.
        List<FieldInfo> outer = columns;
        columns = new ArrayList<FieldInfo>();
        // Only a Query has FROM tables; any other node is walked with an empty list, so its
        // columns stay as written.
        for (TableReference table : query instanceof Query ? ((Query) query).getTables() : new ItemList<TableReference>()) {
          addColumns(table, context, columns);
        }
        super.traverse(query);
        columns = outer;
        return false;
      }

      @Override
      protected Expression rewrite(Expression e) throws Exception {
        if (e instanceof ColumnExpression) {
          ColumnExpression column = (ColumnExpression) e;
          for (FieldInfo field : columns) {
            // A column is rewritten only when it matches case-insensitively but is spelled
            // differently; an exact match falls through unchanged. The first match wins, in FROM
            // and join order.
            if (field.getName().equalsIgnoreCase(column.getName()) && !field.getName().equals(column.getName())) {
              // The alias and table qualifier carry over; only the spelling of the name changes.
              ColumnExpression resolved = new ColumnExpression(field.getName(), column.hasAlias() ? column.getAlias() : null);
              resolved.setTable(column.getTable());
              return resolved;
            }
          }
        }
        // Other expressions, and columns with no differing match, go through the default rewrite.
        return super.rewrite(e);
      }
    }.traverse(node);
  }

  /**
   * The columns of a FROM item and the tables it joins: a static table's from its script, a
   * QuickBase table's from the catalog; a table the catalog does not name once adds none.
   */
  private static void addColumns(TableReference table, Context context, List<FieldInfo> columns) throws Exception {
    if (table.isBracketed()) {
      addColumns(table.getBracketed(), context, columns);
    } else if (ScriptDispatcher.getStaticColumns(table.getSchema(), table.getName()) != null) {
      columns.addAll(java.util.Arrays.asList(ScriptDispatcher.getStaticColumns(table.getSchema(), table.getName())));
    } else if (!table.isSubquery() && table.getName() != null) {
      // Zero or several catalog matches add no columns, so names over that table keep the spelling
      // the query gave them.
      ReportMetadata[] found = context.getMetadata(table.getCatalog(), table.getSchema(), table.getName());
      if (found.length == 1) {
        columns.addAll(java.util.Arrays.asList(context.getColumns(null, found[0].getSchema(), found[0].getName())));
      }
    }
    // Joins are followed through their right side, so every table in a join chain adds its
    // columns.
    if (table.getJoin() != null) {
      addColumns(table.getJoin().getRight(), context, columns);
    }
  }
}
