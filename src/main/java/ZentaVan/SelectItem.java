package ZentaVan;

/**
 * An item of a select list or column list: a named column or expression, with an optional alias
 * and the name of the table that qualifies it.
 */
public abstract class SelectItem extends Expression {
  protected final String name;
  protected final String alias;
  protected String table;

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

  /** The name the item has in a result: its alias, or else its name. */
  public String getColumnName() {
    return hasAlias() ? alias : name;
  }

  /** The table name or alias that qualifies the item, or null. */
  public String getQualifier() {
    return table;
  }

  public void setQualifier(String table) {
    this.table = table;
  }
}
