package ZentaVan;

/**
 * An item of a select list or column list: a named column or expression, with an optional alias
 * and the table that qualifies it.
 */
public abstract class SelectItem extends Expression {
  protected final String name;
  protected String alias;
  /**
   * Null until setTable is called; it is not fixed at construction.
   */
  protected TableReference table;

  protected SelectItem(String name, String alias) {
    this.name = name;
    this.alias = alias;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public boolean hasAlias() {
    return alias != null;
  }

  /** The name of the column or function the item stands for. */
  public String getColumnName() {
    return name;
  }

  /** The value of the item: the item itself, or the expression it names. */
  public Expression getExpression() {
    return this;
  }

  /** True for an item computed from an expression rather than naming a column. */
  public boolean isExpression() {
    // Anything other than a plain column or an asterisk counts as an expression, including any
    // other subclass.
    return !(this instanceof ColumnExpression || this instanceof AsteriskColumn);
  }

  /** The table (by its name or alias) that qualifies the item, or null. */
  @Override
  public TableReference getTable() {
    return table;
  }

  public void setTable(TableReference table) {
    this.table = table;
  }

  /** The alias or else the name of the qualifying table, or null. */
  public String getQualifier() {
    // The alias wins over the name, so a column of FROM t AS x is qualified as x.
    return table == null ? null : table.getAlias() != null ? table.getAlias() : table.getName();
  }
}
