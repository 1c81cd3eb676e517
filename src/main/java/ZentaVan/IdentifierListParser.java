/*
 * Reads names from a token stream and appends them to a list the caller owns, stopping when no
 * comma follows a name.
 */
package ZentaVan;

import java.util.List;

/**
 * Reads a comma-separated list of names into a list.
 */
public class IdentifierListParser {
  private final TokenStream tokens;
  private final List<String> names;

  public IdentifierListParser(TokenStream tokens, List<String> names) {
    this.tokens = tokens;
    this.names = names;
  }

  public void parse() throws Exception {
    // Each pass takes one word or quoted token. The loop goes on only while the next token is a
    // comma, which next() consumes, so a trailing comma makes the following pass fail.
    do {
      Token name = tokens.next();
      if (name.type != LexerTokenType.WORD && name.type != LexerTokenType.QUOTED) {
        throw ErrorMessages.error("Malformed SQL: a name was expected at position " + name.position + ".");
      }
      names.add(name.text);
    } while (tokens.peek().is(",") && tokens.next() != null);
  }
}
