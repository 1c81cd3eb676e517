package ZentaVan;

/**
 * The kind of a lexer token; Null marks the end of the input.
 */
public enum LexerTokenType {
  /**
   * Null is the token that marks the end of the input.
   */
  Null, WORD, QUOTED, STRING, NUMBER, SYMBOL, PARAMETER
}
