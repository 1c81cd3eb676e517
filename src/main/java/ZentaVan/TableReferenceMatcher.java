/*
 * Finds column references that name an aliased select item of the table's subquery, either
 * directly or as a direct operand of a composite, and replaces each with that item. The item is
 * first rewritten recursively against the same table, so aliases used inside it are expanded too,
 * and is then placed under a suitable table reference.
 */
package ZentaVan;

final class TableReferenceMatcher implements ExpressionMatcher {
  private final TableReference table;

  public TableReferenceMatcher(TableReference table) {
    this.table = table;
  }

  @Override
  public boolean matches(Expression expression, Expression lookAhead) {
    if (expression instanceof ColumnExpression) {
      return matchesColumn(expression);
    } else if (expression instanceof CompositeExpression) {
      Expression[] composite = ((CompositeExpression) expression).getOperands();
      // Only direct operands are checked here; a composite nested inside another composite is not
      // searched.
      for (int i = 0; i < composite.length; i++) {
        if (matchesColumn(composite[i])) return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public Expression replace(Expression expression, Expression lookAhead) {
    if (expression instanceof ColumnExpression) {
      return rewriteColumn((ColumnExpression) expression, lookAhead);
    } else if (expression instanceof CompositeExpression) {
      Expression[] composite = ((CompositeExpression) expression).getOperands();
      for (int i = 0; i < composite.length; i++) {
        // Each operand is rewritten and stored back into the operands array, and the same
        // composite object is returned.
        composite[i] = replace(composite[i], lookAhead);
      }
      return expression;
    }
    return expression;
  }

  private boolean matchesColumn(Expression expression) {
    if (!(expression instanceof ColumnExpression)) return false;

    ColumnExpression column = (ColumnExpression) expression;

    // The table aliases are compared only when the column is qualified and this table has an
    // alias; otherwise the name alone decides.
    if (column.getTable() != null && !StringUtils.isEmpty(table.getAlias())) {
      if (!StringUtils.isEqual(column.getTable().getAlias(),
          table.getAlias())) return false;
    }

    // The column's name is compared with each item's alias, not with the item's column name.
    for (SelectItem item : table.getQuery().getSelectItems()) {
      if (StringUtils.isEqual(column.getColumnName(), item.getAlias())) {
        return true;
      }
    }

    return false;
  }

  private Expression rewriteColumn(ColumnExpression column, Expression lookAhead) {
    SelectItem potentialItem = null;
    Query statement = table.getQuery();

    for (SelectItem item : statement.getSelectItems()) {
      if (StringUtils.isEqual(column.getColumnName(), item.getAlias())) {
        potentialItem = item;
        break;
      }
    }

    // An item named by its own alias (Amount AS Amount) stands for itself.
    if (null == potentialItem || potentialItem == column) return column;

    // Rewriting the item with a fresh matcher expands any references inside it to other aliases of
    // the same subquery.
    SelectItem source = (SelectItem) ExpressionRewriter.rewrite(potentialItem, null,
        new TableReferenceMatcher(table));

    TableReference sourceTable;

    // With joins or a derived FROM the item's own table is kept (NormalizationRewriter keeps that
    // FROM). Otherwise the FROM table is used under the column's alias.
    if (statement.getJoins().size() > 0 || statement.hasComplexFrom()) {
      sourceTable = potentialItem.getTable();
    } else {
      sourceTable = column.getTable();
      // A qualified column gets a new reference to the FROM table's catalog, schema and name under
      // the column's alias; an unqualified column leaves the table null.
      if (sourceTable != null) {
        TableReference currentTable = statement.getTable();
        sourceTable = TableReference.of(currentTable.getCatalog(), currentTable.getSchema(),
            currentTable.getName()).alias(sourceTable.getAlias()).build();
      }
    }

    // With a look-ahead the result has no alias; otherwise it keeps the column's alias, so t.total
    // becomes price*qty under alias t with the column's alias.
    String replacement = null != lookAhead ? null : column.getAlias();

    return new ItemBuilder().from(source)
        .table(sourceTable).alias(replacement).build();
  }
}
