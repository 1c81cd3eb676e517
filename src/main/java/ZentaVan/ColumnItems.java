package ZentaVan;

/**
 * The column list of an INSERT or UPDATE.
 */
public class ColumnItems extends BaseSqlNode {
  private final ItemList<SelectItem> items = new ItemList<SelectItem>();

  public ItemList<SelectItem> getItems() {
    // The same list each time, so callers fill it in place.
    return items;
  }
}
