package ZentaVan;

/**
 * Builds a select item from another, with another alias or qualifying table.
 */
public class ItemBuilder {
  private SelectItem item;

  public ItemBuilder from(SelectItem item) {
    // from must come first, because alias and table work on the item it sets and throw before it.
    this.item = (SelectItem) item.copy();
    return this;
  }

  public ItemBuilder alias(String alias) {
    item.alias = alias;
    return this;
  }

  /** The alias, kept only when shown is true (an item in ORDER BY or GROUP BY shows none). */
  public ItemBuilder alias(String alias, boolean shown) {
    // alias(x, false) clears any alias the item had.
    return alias(shown ? alias : null);
  }

  public ItemBuilder table(TableReference table) {
    item.setTable(table);
    return this;
  }

  public SelectItem build() {
    return item;
  }
}
