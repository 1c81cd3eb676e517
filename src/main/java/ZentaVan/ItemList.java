package ZentaVan;

import java.util.ArrayList;

/**
 * An ordered list of syntax nodes (select items, expressions, order items).
 */
public class ItemList<T> extends ArrayList<T> {
  /**
   * A plain ArrayList, with no behaviour of its own.
   */
  public ItemList() {
  }
}
