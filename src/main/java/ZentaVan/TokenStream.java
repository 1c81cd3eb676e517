/*
 * Tokenizes the SQL text once in the constructor into a list ending in an end token, then serves
 * it through a cursor. next consumes a token, peek and peekAhead look ahead without consuming, and
 * expect checks a word or symbol before consuming it. The cursor never moves past the end token,
 * so reading past the end keeps returning that token.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens. Identifiers may be quoted with "", [] or ``; strings use '' with ''
 * for a quote inside; -- and /* *&#47; comments are skipped.
 */
public class TokenStream {
  private final List<Token> tokens = new ArrayList<Token>();
  private int index;

  public TokenStream(String sql) throws DriverException {
    int i = 0;
    while (i < sql.length()) {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (sql.startsWith("--", i)) {
        // A -- comment runs up to its newline, which is then skipped as white space; without a
        // newline it runs to the end.
        i = sql.indexOf('\n', i) < 0 ? sql.length() : sql.indexOf('\n', i);
      } else if (sql.startsWith("/*", i)) {
        i = sql.indexOf("*/", i) < 0 ? sql.length() : sql.indexOf("*/", i) + 2;
      } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
        int start = i;
        // After the first character, digits and $ are allowed too, so @p1 or a$b is one word.
        while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) {
          i++;
        }
        tokens.add(new Token(LexerTokenType.WORD, sql.substring(start, i), start));
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))) {
        int start = i;
        // Dots are not counted, so 1.2.3 is one number token.
        while (i < sql.length() && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
          i++;
        }
        if (i < sql.length() && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
          i++;
          // Signs are taken in the exponent, as in 1e-5.
          while (i < sql.length() && (Character.isDigit(sql.charAt(i)) || "+-".indexOf(sql.charAt(i)) >= 0)) {
            i++;
          }
        }
        tokens.add(new Token(LexerTokenType.NUMBER, sql.substring(start, i), start));
      } else if (c == '\'' || c == '"' || c == '`' || c == '[') {
        char close = c == '[' ? ']' : c;
        StringBuilder text = new StringBuilder();
        int start = i++;
        while (true) {
          if (i >= sql.length()) {
            throw ErrorMessages.error("Malformed SQL: unterminated quote starting at position " + start + ".");
          }
          if (sql.charAt(i) == close) {
            // A doubled closing quote stands for one quote inside, so 'it''s' gives it's; brackets
            // are never doubled, so ] always closes.
            if (i + 1 < sql.length() && sql.charAt(i + 1) == close && c != '[') {
              text.append(close);
              i += 2;
              continue;
            }
            i++;
            break;
          }
          text.append(sql.charAt(i++));
        }
        // Only single quotes make a STRING; the other quotes make QUOTED identifiers, and the
        // stored text has no quotes.
        tokens.add(new Token(c == '\'' ? LexerTokenType.STRING : LexerTokenType.QUOTED, text.toString(), start));
      } else if (c == '?') {
        tokens.add(new Token(LexerTokenType.PARAMETER, "?", i++));
      } else {
        String two = i + 1 < sql.length() ? sql.substring(i, i + 2) : "";
        // These five pairs are single tokens; anything else is one character, so "=<" gives two
        // symbols.
        String symbol = two.equals("<>") || two.equals("||") || two.equals("<=") || two.equals(">=") || two.equals("!=") ? two : String.valueOf(c);
        tokens.add(new Token(LexerTokenType.SYMBOL, symbol, i));
        i += symbol.length();
      }
    }
    tokens.add(new Token(LexerTokenType.Null, "", sql.length()));
  }

  public Token next() {
    Token token = tokens.get(index);
    // Stays on the end token once it is reached.
    if (index < tokens.size() - 1) {
      index++;
    }
    return token;
  }

  public Token peek() {
    return tokens.get(index);
  }

  /** The next count tokens, without consuming them; past the end they are end tokens. */
  public Token[] peekAhead(int count) {
    Token[] ahead = new Token[count];
    for (int i = 0; i < count; i++) {
      // Positions past the end repeat the end token.
      ahead[i] = tokens.get(Math.min(index + i, tokens.size() - 1));
    }
    return ahead;
  }

  public boolean atEnd() {
    return peek().isEnd();
  }

  /** Consumes the expected word or symbol, or fails naming what was found instead. */
  public Token expect(String value) throws Exception {
    if (!peek().is(value)) {
      throw ErrorMessages.error("Malformed SQL: expected " + value + " but found "
          + (atEnd() ? "the end of the statement" : "'" + peek().text + "' at position " + peek().position) + ".");
    }
    return next();
  }
}
