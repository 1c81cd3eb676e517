package ZentaVan;

/**
 * Requalifies the references to a derived table's columns when the derived table is merged into
 * the outer query: a reference to one of its select aliases becomes the item it names, with the
 * table the item reads (TableReferenceMatcher); references of other tables are left alone.
 */
final class TableQualifier implements ExpressionMatcher {
  private final TableReference table;
  private final TableReferenceMatcher resolver;

  public TableQualifier(TableReference table) {
    this.table = table;
    this.resolver = new TableReferenceMatcher(table);
  }

  @Override
  public boolean matches(Expression expression, Expression lookAhead) {
    // A column is taken only when it has no table, or when its qualifier equals this table's alias
    // without regard to case. The resolver must then match it as well.
    return expression instanceof ColumnExpression && (((ColumnExpression) expression).getTable() == null
        || StringUtils.equalsIgnoreCase(((ColumnExpression) expression).getQualifier(), table.getAlias()))
        && resolver.matches(expression, lookAhead);
  }

  @Override
  public Expression replace(Expression expression, Expression lookAhead) {
    return resolver.replace(expression, lookAhead);
  }
}
