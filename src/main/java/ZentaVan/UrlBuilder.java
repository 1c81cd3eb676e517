package ZentaVan;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL from a base, path segments and query parameters, e.g. base "https://h/v1",
 * segments "reports", "7", "run" and tableId=bq1 give "https://h/v1/reports/7/run?tableId=bq1".
 */
public class UrlBuilder {
  private final String base;
  private final List<String> segments = new ArrayList<String>();
  private final StringBuilder query = new StringBuilder();

  public UrlBuilder(String base) {
    this.base = base.replaceAll("/+$", "");
  }

  public void addPathSegments(String[] paths) {
    for (String path : paths) {
      segments.add(path);
    }
  }

  public void addQueryParameter(String name, String value) {
    // Names and values are always encoded, with & between parameters.
    query.append(query.length() == 0 ? "" : "&").append(encode(name)).append('=').append(encode(value));
  }

  /** With encode the segments are URL-encoded; without, they are taken as they are (they may hold a query). */
  public String build(boolean encode) {
    StringBuilder url = new StringBuilder(base);
    for (String segment : segments) {
      // URLEncoder writes a space as +, which a path reads as a plus, so it becomes %20.
      url.append('/').append(encode ? encode(segment).replace("+", "%20") : segment);
    }
    if (query.length() > 0) {
      // If a raw segment already holds a ?, the parameters join it with &.
      url.append(url.indexOf("?") < 0 ? '?' : '&').append(query);
    }
    return url.toString();
  }

  @Override
  public String toString() {
    return build(true);
  }

  private static String encode(String s) {
    // A null name or value becomes empty, e.g. "x=".
    return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
  }
}
