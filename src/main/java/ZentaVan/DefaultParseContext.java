package ZentaVan;

/**
 * The parse context of a dialect without naming rules of its own: a name is the token's text (a
 * quoted identifier without its quotes).
 */
public class DefaultParseContext implements ParseContext {
  @Override
  public String resolveName(Token token) {
    // Returned as it is, so the name keeps its case.
    return token.text;
  }

  /** No options of its own: a statement starts from the defaults. */
  @Override
  public ParseOptions getOptions() {
    return null;
  }
}
