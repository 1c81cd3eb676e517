package ZentaVan;

/**
 * A query of the syntax tree: select list, table, condition, order, limit and offset.
 */
public abstract class Query extends BaseSqlNode {
  private ItemList<SelectItem> selectItems = new ItemList<SelectItem>();
  private TableReference table;
  private Predicate where;
  private ItemList<Expression> groupBy = new ItemList<Expression>();
  private ItemList<OrderItem> orderBy = new ItemList<OrderItem>();
  private Expression limit;
  private Expression offset;
  private boolean distinct;
  private final ParseOptions options = new ParseOptions();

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

  public boolean isDistinct() {
    return distinct;
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  public ParseOptions getOptions() {
    return options;
  }
}
