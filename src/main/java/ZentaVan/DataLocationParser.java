package ZentaVan;

/**
 * Reads a data location: a keyword such as TO or FROM followed by a name or a quoted location.
 */
public class DataLocationParser {
  private final TokenStream tokens;
  private final DataLocation result = new DataLocation();

  public DataLocationParser(TokenStream tokens) {
    this.tokens = tokens;
  }

  public void parse() throws Exception {
    // The first token is taken as the keyword without checking which one it is.
    result.direction = tokens.next().text;
    Token location = tokens.next();
    // Only the end of input is rejected here; any other token is taken as the location.
    if (location.isEnd()) {
      throw ErrorMessages.error("Malformed SQL: a location was expected after " + result.direction + ".");
    }
    result.location = location.text;
  }

  public DataLocation getResult() {
    return result;
  }
}
