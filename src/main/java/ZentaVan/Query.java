package ZentaVan;

/**
 * A query of the syntax tree: select list, table, condition, order, limit and offset.
 */
public abstract class Query extends BaseSqlNode {
  /**
   * The lists start empty, so an unset part reads as an empty list rather than null.
   */
  private ItemList<SelectItem> selectItems = new ItemList<SelectItem>();
  private TableReference table;
  private Predicate where;
  private ItemList<Expression> groupBy = new ItemList<Expression>();
  private ItemList<OrderItem> orderBy = new ItemList<OrderItem>();
  private Expression limit;
  private Expression offset;
  private boolean distinct;
  private ItemList<TableReference> joins = new ItemList<TableReference>();

  public ItemList<SelectItem> getSelectItems() {
    return selectItems;
  }

  public void setSelectItems(ItemList<SelectItem> selectItems) {
    this.selectItems = selectItems;
  }

  @Override
  public TableReference getTable() {
    return table;
  }

  public void setTable(TableReference table) {
    this.table = table;
  }

  public String getTableName() {
    return table == null ? null : table.getName();
  }

  @Override
  public Predicate getWhere() {
    return where;
  }

  @Override
  public void setWhere(Predicate where) {
    this.where = where;
  }

  public ItemList<Expression> getGroupBy() {
    return groupBy;
  }

  protected void setGroupByItems(ItemList<Expression> groupBy) {
    this.groupBy = groupBy;
  }

  public ItemList<OrderItem> getOrderBy() {
    return orderBy;
  }

  public void setOrderBy(ItemList<OrderItem> orderBy) {
    this.orderBy = orderBy;
  }

  public Expression getLimit() {
    return limit;
  }

  public void setLimit(Expression limit) {
    this.limit = limit;
  }

  public Expression getOffset() {
    return offset;
  }

  public void setOffset(Expression offset) {
    this.offset = offset;
  }

  @Override
  public void accept(SqlVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  public boolean isDistinct() {
    return distinct;
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  /** The further FROM tables after a comma, joined to the first without a condition. */
  public ItemList<TableReference> getJoins() {
    return joins;
  }

  public void setJoins(ItemList<TableReference> joins) {
    this.joins = joins;
  }

  /** Every FROM table: the first and the joins. */
  public ItemList<TableReference> getTables() {
    // A new list is built on each call, so adding to it does not change the query.
    ItemList<TableReference> tables = new ItemList<TableReference>();
    if (table != null) {
      tables.add(table);
    }
    tables.addAll(joins);
    return tables;
  }

  public void setTables(ItemList<TableReference> tables) {
    // The first table becomes the FROM table and the rest become joins. An empty list leaves no
    // table and no joins.
    table = tables.isEmpty() ? null : tables.get(0);
    joins = new ItemList<TableReference>();
    // Math.min keeps the sublist start valid for an empty list.
    joins.addAll(tables.subList(Math.min(1, tables.size()), tables.size()));
  }

  /** True when the query groups: GROUP BY or an aggregate in the select list. */
  public boolean isAggregate() {
    // An aggregate in the select list is enough, even without GROUP BY.
    return !groupBy.isEmpty() || QueryUtils.hasAggregates(selectItems);
  }

  /**
   * True when the FROM is more than one plain table: a join, a bracketed join or a derived table.
   * Merged into an outer query, such a FROM stays as it is and its items keep their own tables.
   */
  public boolean hasComplexFrom() {
    return table != null && (table.hasJoin() || table.isSubquery() || table.isBracketed());
  }

  /** True for a query without FROM, which gives one row of its select items. */
  public boolean isPlain() {
    // Queries from QueryParser always have a table, since it sets DUAL when there is no FROM, so
    // they are never plain.
    return table == null;
  }

  /** The WINDOW definitions; none is parsed yet. */
  public ItemList<OverClause> getWindows() {
    // This returns null, not an empty list.
    return null;
  }

  /** The alias the query is known by; a query names none itself (its derived table does). */
  public String getAlias() {
    return null;
  }

  @Override
  public String toString() {
    return ExpressionFormatter.getInstance().format(this);
  }
}
