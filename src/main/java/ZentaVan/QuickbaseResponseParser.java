package ZentaVan;

import java.util.List;

/**
 * Parses QuickBase XML API responses; a nonzero /qdbapi/errcode is an error with its errtext.
 */
public class QuickbaseResponseParser extends XmlResponseParser {
  @Override
  public List<ResponseRow> parse(String response, HttpRequest request) throws DriverException {
    List<ResponseRow> rows = super.parse(response, request);
    // The rows are returned only when the response carries no error code.
    RequestException.check(getValue("/qdbapi/errcode"), getValue("/qdbapi/errtext"));
    return rows;
  }
}
