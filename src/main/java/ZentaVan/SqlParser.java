/*
 * Static helpers for parsing and printing SQL column definitions. parseColumnDefinition reads a
 * name token and resolves it through the optional context. It then parses the type with
 * parseTypeFormatter and consumes PRIMARY KEY and NOT NULL modifiers. buildColumnDefinition prints
 * a definition back with a dialect-quoted name. Two more helpers render function-call arguments as
 * a descending fragment and a collate fragment.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.List;

public class SqlParser {
  /**
   * Creates a TypeFormatter instance by parsing the type formatter. Standard
   * format would look like "typename(length,scale)" where length and scale are
   * optional. E.g. "varchar(max)", "nvarchar2(100)" "decimal(10,2)".
   * If validTypenames are provided, the first multi-word typename matching
   * the following tokens is taken; otherwise a matching single-word typename
   * is used.
   */
  public static TypeFormatter parseTypeFormatter(TokenStream tokens,
                                       String[] validTypenames) throws Exception {
    Token typeToken = tokens.next();
    String typeName = null;

    if (validTypenames != null) {
      tokens.peek();

      //possible matches to standard type names
      String singleWordMatch = null;
      String multiWordMatch = null;

      for (int idx = 0; idx < validTypenames.length; idx++) {
        String candidateTypename = validTypenames[idx];
        // The number of spaces is the number of extra tokens a multi-word name spans; "double
        // precision" needs one more token.
        int spaceCount = countChar(candidateTypename, ' ');

        // a space count > 0 means a multi-word typename; the first match
        // consumes its remaining tokens and ends the search
        if (spaceCount > 0) {
          // Only peeked, so a failed candidate leaves the stream alone; the loop below consumes
          // the tokens once a match is found.
          Token[] candidateRemainingSubTokens = tokens.peekAhead(spaceCount);
          String remainTokStr = joinTokens(candidateRemainingSubTokens);
          // Compares the type token plus the peeked tokens joined by single spaces, ignoring case,
          // so DOUBLE followed by Precision matches "double precision".
          if (StringUtils.equalsIgnoreCase(candidateTypename,
              typeToken.text + " " + remainTokStr)) {
            multiWordMatch = candidateTypename;
            for (int i = 0; i < spaceCount; i++) {
              tokens.next();
            }
            break;
          }
        }
        else {
          // Single-word matches do not end the loop, so the last one wins, and a later multi-word
          // match still takes precedence.
          if (StringUtils.equalsIgnoreCase(typeToken.text, candidateTypename)) {
            singleWordMatch = candidateTypename;
          }
        }
      }

      if (singleWordMatch != null || multiWordMatch != null) {
        typeName = multiWordMatch != null ? multiWordMatch : singleWordMatch;
      }
    }
    else {
      // Without a name list, any token is taken as the type name.
      typeName = typeToken.text;
    }

    if (typeName != null) {
      Token t;
      t = tokens.peek();
      List<String> arguments = new ArrayList<String>();
      // Arguments are optional; without "(" the formatter gets an empty argument array.
      if (t.is("(")) {
        tokens.next();
        while (!tokens.atEnd()) {
          Token token = tokens.next();
          // A null-type token inside the parentheses is an error.
          if (token.type == LexerTokenType.Null) {
            throw ErrorMessages.error("Invalid data type formatter.");
          }
          // A comma is skipped by taking the next token, so "(10,2)" yields the arguments 10 and
          // 2.
          if (token.is(",")) {
            token = tokens.next();
          }
          // The closing parenthesis ends the list; if the stream ends first, the arguments read so
          // far are kept.
          if (token.is(")")) {
            break;
          }
          arguments.add(token.text);
        }
      }
      return new TypeFormatter(typeName, arguments.toArray(new String[arguments.size()]));
    }
    else {
      // Reached when a name list was given but no candidate matched.
      throw ErrorMessages.error("Invalid data type formatter.");
    }
  }

  /**
   * Leaves out the parentheses when there is no length, and the scale when it is empty;
   * ("decimal", "10", "2") gives decimal(10,2).
   */
  public static String formatType(String dataType, String arg1, String arg2) {
    if (StringUtils.isEmpty(arg1)) {
      return dataType;
    }
    else if (StringUtils.isEmpty(arg2)) {
      return dataType + "(" + arg1 + ")";
    }
    else {
      return dataType + "(" + arg1 + "," + arg2 + ")";
    }
  }

  public static ColumnDefinition parseColumnDefinition(TokenStream tokens, String[] validTypeNames, ParseContext context) throws Exception {
    Token nameToken = tokens.next();
    ColumnDefinition columnDef = new ColumnDefinition();
    columnDef.name = resolveName(nameToken, context);
    TypeFormatter typeFormatter = parseTypeFormatter(tokens, validTypeNames);
    columnDef.dataType = typeFormatter.getTypeName();
    // The first argument is the length and the second the scale; any further arguments are
    // ignored.
    if (typeFormatter.getArguments().length >= 1) {
      columnDef.length = typeFormatter.getArguments()[0];
    }
    if (typeFormatter.getArguments().length >= 2) {
      columnDef.scale = typeFormatter.getArguments()[1];
    }
    // PRIMARY KEY and NOT NULL may come in either order; the loop stops at the first token that
    // starts neither.
    while (true) {
      Token nextToken = tokens.peek();
      if (nextToken.is("PRIMARY")) {
        tokens.next();
        tokens.expect("KEY");
        columnDef.primaryKey = true;
      }
      else if (nextToken.is("NOT")) {
        tokens.next();
        tokens.expect("NULL");
        columnDef.nullable = false;
      }
      else {
        break;
      }
    }
    return columnDef;
  }

  public static String resolveName(Token nameToken, ParseContext context) throws Exception {
    String columnName = null;
    // The context's name wins when it is non-empty; otherwise the raw token text is used,
    // including when context is null.
    if (context != null) {
      columnName = context.resolveName(nameToken);
    }
    if (StringUtils.isEmpty(columnName)) {
      columnName = nameToken.text;
    }
    return columnName;
  }

  public static String buildColumnDefinition(ColumnDefinition columnSchema, BaseDialect dialect) {
    StringBuilder sb = new StringBuilder();
    // Every part starts with a space, so the result begins with one; the default value is appended
    // as written.
    sb.append(" ").append(dialect.quoteIdentifier(NameFormatter.format(columnSchema.name, dialect)));
    sb.append(" ").append(formatType(columnSchema.dataType, columnSchema.length, columnSchema.scale));
    if (columnSchema.primaryKey) {
      sb.append(" PRIMARY KEY");
    }
    if (!StringUtils.isEmpty(columnSchema.defaultValue)) {
      sb.append(" DEFAULT ").append(columnSchema.defaultValue);
    }
    return sb.toString();
  }

  public static String buildDescendingClause(FunctionCall orderByFunc,
                                             ExpressionFormatter conditionPrinter) throws Exception {
    StringBuilder sb = new StringBuilder();
    ItemList<Expression> items = orderByFunc.getArguments();
    // No arguments yields null rather than an empty fragment.
    if (items.size() == 0) {
      return null;
    }
    // Arguments are printed comma-separated inside "-(" and ")", so a and b give -(a, b).
    sb.append("-(");
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(conditionPrinter.format(items.get(i)));
    }
    sb.append(")");

    return sb.toString();
  }

  public static String buildCollateClause(FunctionCall collateFunc, ExpressionFormatter conditionPrinter) throws Exception {
    StringBuilder sb = new StringBuilder();
    ItemList<Expression> items = collateFunc.getArguments();
    if (items.size() == 0) {
      return null;
    }

    sb.append(conditionPrinter.format(items.get(0)));
    sb.append(" collate ");
    // A second argument, read as a literal, names the collation; otherwise utf8mb4_unicode_ci is
    // used, so a lone name gives "name collate utf8mb4_unicode_ci".
    if (items.size() >= 2) {
      sb.append(((LiteralExpression) items.get(1)).getText());
    }
    else {
      sb.append("utf8mb4_unicode_ci");
    }

    return sb.toString();
  }

  /**
   * Counts occurrences of c; a null input counts as zero.
   */
  private static int countChar(String input, char c) {
    int count = 0;

    if (input == null)
      return count;

    for (int i = 0; i < input.length(); i++) {
      if (c == input.charAt(i))
        count++;
    }

    return count;
  }

  /**
   * Joins token texts with single spaces; null or empty input gives an empty string.
   */
  private static String joinTokens(Token[] toks) {
    if (toks == null || toks.length == 0)
      return "";

    StringBuilder joined = new StringBuilder();
    for (int i = 0; i < toks.length; i++) {
      if (i != 0)
        joined.append(" ");
      joined.append(toks[i].text);
    }

    return joined.toString();
  }
}
