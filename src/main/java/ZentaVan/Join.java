package ZentaVan;

/**
 * The join of a table reference to the next one: its type, the right table (which may carry the
 * next join), the ON condition or USING columns, and whether it is NATURAL.
 */
public class Join {
  private final JoinType type;
  private final TableReference right;
  private final Predicate condition;
  private final ItemList<String> using;
  private final boolean natural;

  /**
   * Nothing is checked here. The right table may carry a further join, so a whole chain hangs off
   * the first join.
   */
  public Join(JoinType type, TableReference right, Predicate condition, ItemList<String> using, boolean natural) {
    this.type = type;
    this.right = right;
    this.condition = condition;
    this.using = using;
    this.natural = natural;
  }

  public JoinType getType() {
    return type;
  }

  public TableReference getRight() {
    return right;
  }

  public Predicate getCondition() {
    return condition;
  }

  public ItemList<String> getUsing() {
    return using;
  }

  public boolean isNatural() {
    return natural;
  }
}
