package ZentaVan;

/**
 * A select item whose value is an expression, e.g. Name || ' (' || Tier || ')'.
 */
public class ExpressionColumn extends SelectItem {
  private Expression expression;

  public ExpressionColumn(Expression expression, String alias) {
    // The select item's name is the expression's SQL text, e.g. Tier + 1 gets the name "Tier + 1".
    super(ExpressionFormatter.getInstance().format(expression), alias);
    this.expression = expression;
  }

  @Override
  public Expression getExpression() {
    return expression;
  }

  /** A copy with another expression. */
  ExpressionColumn with(Expression expression) {
    ExpressionColumn copy = (ExpressionColumn) copy();
    // Only the expression is reset; the name set at construction is not recomputed here.
    copy.expression = expression;
    return copy;
  }
}
