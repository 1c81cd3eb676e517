package ZentaVan;

import java.util.List;

/**
 * Parses QuickBase XML API responses; a nonzero /qdbapi/errcode is an error with its errtext.
 */
public class QuickbaseResponseParser extends XmlResponseParser {
  @Override
  public List<ResponseRow> parse(String response, HttpRequest request) throws SQLException2 {
    List<ResponseRow> rows = super.parse(response, request);
    String code = getValue("/qdbapi/errcode");
    if (!StringUtils.isBlank(code) && !"0".equals(code.trim())) {
      throw new RequestException(StringUtils.coalesce(getValue("/qdbapi/errtext"), "Error") + " [" + code.trim() + "]");
    }
    return rows;
  }
}
