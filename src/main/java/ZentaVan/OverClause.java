package ZentaVan;

/**
 * The window of a function call: OVER (PARTITION BY ... ORDER BY ... frame).
 */
public class OverClause {
  private final ItemList<Expression> partitionBy;
  /**
   * ORDER BY items are held as SelectItems, not OrderItems.
   */
  private final ItemList<SelectItem> orderBy;
  private final String frame;

  /**
   * The lists are stored as passed, not copied, so they stay shared with the caller.
   */
  public OverClause(ItemList<Expression> partitionBy, ItemList<SelectItem> orderBy, String frame) {
    this.partitionBy = partitionBy;
    this.orderBy = orderBy;
    this.frame = frame;
  }

  public ItemList<SelectItem> getOrderBy() {
    return orderBy;
  }

  public ItemList<Expression> getPartitionBy() {
    return partitionBy;
  }

  public String getFrame() {
    return frame;
  }
}
