package ZentaVan;

/**
 * A token of SQL text: a word, a quoted identifier, a string or number literal, a symbol, a ?
 * parameter, or the end of the input.
 */
public class Token {
  public final String text;
  public final LexerTokenType type;
  /** Where the token starts in the SQL text. */
  public final int position;

  public Token(LexerTokenType type, String text, int position) {
    this.type = type;
    this.text = text;
    this.position = position;
  }

  /** True for a word or symbol with this text, without regard to case. */
  public boolean is(String value) {
    // Literals and quoted identifiers never match, so a quoted "select" is not the keyword.
    return (type == LexerTokenType.WORD || type == LexerTokenType.SYMBOL) && text.equalsIgnoreCase(value);
  }

  public boolean isEnd() {
    // The end token has type Null and empty text.
    return type == LexerTokenType.Null;
  }
}
