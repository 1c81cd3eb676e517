package ZentaVan;

/**
 * A call of an aggregate (COUNT, SUM, AVG, MIN, MAX) in a select list.
 */
public class AggregateItem extends FunctionCall {
  /**
   * The name, alias and arguments go to FunctionCall unchanged; this class keeps no state of its
   * own.
   */
  public AggregateItem(String name, String alias, ItemList<Expression> arguments) {
    super(name, alias, arguments);
  }
}
