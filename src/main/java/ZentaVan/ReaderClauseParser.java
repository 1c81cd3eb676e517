package ZentaVan;

/**
 * Reads a reader clause: an optional kind word followed by a name, e.g. TABLE Customers.
 */
public class ReaderClauseParser {
  private final TokenStream tokens;
  private final ReaderClause result = new ReaderClause();

  public ReaderClauseParser(TokenStream tokens) {
    this.tokens = tokens;
  }

  public void parse() throws Exception {
    Token first = tokens.next();
    Token second = tokens.peek();
    // A word or quoted token after the first means the first token was the kind, as in TABLE
    // Customers; otherwise the single token is the name.
    if (second.type == LexerTokenType.WORD || second.type == LexerTokenType.QUOTED) {
      result.kind = first.text;
      first = tokens.next();
    }
    result.name = first.text;
  }

  public ReaderClause getResult() {
    return result;
  }
}
