package ZentaVan;

/**
 * A string or number literal, held as its text.
 */
public class LiteralExpression extends Expression {
  private final LiteralType type;
  /**
   * Kept as text; numbers are not converted.
   */
  private final String text;

  public LiteralExpression(LiteralType type, String text) {
    this.type = type;
    this.text = text;
  }

  public LiteralType getType() {
    return type;
  }

  public String getText() {
    return text;
  }
}
