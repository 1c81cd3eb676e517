package ZentaVan;

/**
 * Writes the outline of a query as SQL: its select list and table.
 */
final class SqlWriter {
  public String write(Query query) {
    StringBuilder sql = new StringBuilder("SELECT ");
    for (int i = 0; i < query.getSelectItems().size(); i++) {
      SelectItem item = query.getSelectItems().get(i);
      // Only the item's name is written: an alias or an expression body does not appear.
      sql.append(i > 0 ? ", " : "").append(item instanceof AsteriskColumn ? "*" : item.getName());
    }
    TableReference table = query.getTable();
    if (table != null) {
      // The schema prefix is written only when a schema is set.
      sql.append(" FROM ").append(table.getSchema() == null ? "" : table.getSchema() + ".").append(table.getName());
    }
    return sql.toString();
  }
}
