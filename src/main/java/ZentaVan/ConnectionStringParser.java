/*
 * Walks the text left to right, taking one name=value pair per step, and returns the pairs in a
 * Hashtable where a repeated name keeps its last value. For example, A=1; B='x;''y' yields A = 1
 * and B = x;'y.
 */
package ZentaVan;

import java.util.Hashtable;

/**
 * Parses "Name=Value;Name2=Value2". A value may be quoted with ' or "; inside quotes a doubled
 * quote stands for one quote and ';' is plain text. Names keep their case.
 */
public final class ConnectionStringParser {
  private ConnectionStringParser() {
  }

  public static Hashtable<String, String> parse(String text) throws Exception {
    Hashtable<String, String> result = new Hashtable<String, String>();
    int i = 0;
    int n = text.length();
    while (i < n) {
      int eq = text.indexOf('=', i);
      int semi = text.indexOf(';', i);
      // A segment before the next ';' that has no '=' must be blank, so empty segments and a
      // trailing ';' pass, while a stray word throws.
      if (eq < 0 || (semi >= 0 && semi < eq)) {
        String rest = (semi < 0 ? text.substring(i) : text.substring(i, semi)).trim();
        if (!rest.isEmpty()) {
          throw ErrorMessages.formattedError("Invalid connection string near ''{0}''.", rest);
        }
        i = semi < 0 ? n : semi + 1;
        continue;
      }
      String name = text.substring(i, eq).trim();
      i = eq + 1;
      // Only spaces are skipped before the value; a tab stays part of the value and also prevents
      // it from being read as quoted.
      while (i < n && text.charAt(i) == ' ') {
        i++;
      }
      StringBuilder value = new StringBuilder();
      if (i < n && (text.charAt(i) == '"' || text.charAt(i) == '\'')) {
        char quote = text.charAt(i++);
        while (true) {
          if (i >= n) {
            throw ErrorMessages.formattedError("Unterminated quoted value for ''{0}''.", name);
          }
          char c = text.charAt(i++);
          if (c == quote) {
            if (i < n && text.charAt(i) == quote) {
              i++;
            } else {
              break;
            }
          }
          value.append(c);
        }
        // Anything between the closing quote and the next ';' is dropped.
        semi = text.indexOf(';', i);
        i = semi < 0 ? n : semi + 1;
      } else {
        semi = text.indexOf(';', i);
        // Unquoted values keep their trailing spaces, so A= 1 ; gives "1 ".
        value.append(semi < 0 ? text.substring(i) : text.substring(i, semi));
        i = semi < 0 ? n : semi + 1;
      }
      // A pair with an empty name, such as =x, is consumed but not stored.
      if (!name.isEmpty()) {
        result.put(name, value.toString());
      }
    }
    return result;
  }
}
