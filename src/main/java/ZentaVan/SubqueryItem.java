package ZentaVan;

/**
 * A select item whose value is a subquery.
 */
public class SubqueryItem extends SelectItem {
  private final SubqueryExpression expression;

  public SubqueryItem(String name, String alias, SubqueryExpression expression) {
    super(name, alias);
    this.expression = expression;
  }

  /**
   * The item's value is the subquery expression passed to the constructor.
   */
  @Override
  public Expression getExpression() {
    return expression;
  }
}
