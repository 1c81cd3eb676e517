package ZentaVan;

/**
 * A select item whose value is a literal.
 */
public class LiteralItem extends SelectItem {
  private final LiteralExpression literal;

  public LiteralItem(String alias, LiteralExpression literal) {
    // The literal's text serves as the item's name.
    super(literal.getText(), alias);
    this.literal = literal;
  }

  @Override
  public Expression getExpression() {
    return literal;
  }
}
