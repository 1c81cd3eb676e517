/*
 * Clears DISTINCT on simple single-table queries after looking the table up through the context
 * and checking its columns for key or IsUnique flags; a compound query is handled by visiting both
 * sides.
 */
package ZentaVan;

/**
 * Drops DISTINCT from a query of one table that selects a key or unique column of it, whose rows
 * are distinct already.
 */
final class EliminateDistinctIfUniqueColumns implements SqlVisitor {
  private final Context context;

  EliminateDistinctIfUniqueColumns(Context context) {
    this.context = context;
  }

  @Override
  public void visit(Query query) throws Exception {
    if (query instanceof CompoundQuery) {
      visit(((CompoundQuery) query).getLeft());
      visit(((CompoundQuery) query).getRight());
      return;
    }
    TableReference table = query.getTable();
    if (!query.isDistinct() || query.isAggregate() || !query.getGroupBy().isEmpty() || !query.getJoins().isEmpty()
        || table.hasJoin() || table.isSubquery() || table.isBracketed()) {
      return;
    }
    ReportMetadata[] found = context.getMetadata(table.getCatalog(), table.getSchema(), table.getName());
    // Columns are read only when exactly one table matches; otherwise the loop runs over none and
    // DISTINCT stays.
    for (FieldInfo column : found.length == 1 ? context.getColumns(null, found[0].getSchema(), found[0].getName()) : new FieldInfo[0]) {
      boolean unique = column.isKey() || StringUtils.toBoolean(column.getProperty("IsUnique"), false);
      for (SelectItem item : query.getSelectItems()) {
        // An item counts when it is a plain column whose name equals the unique column's, ignoring
        // case.
        if (unique && item instanceof ColumnExpression && item.getName().equalsIgnoreCase(column.getName())) {
          query.setDistinct(false);
        }
      }
    }
  }
}
