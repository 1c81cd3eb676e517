package ZentaVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An XML request body built from element paths and their values, e.g. "/qdbapi/usertoken".
 * Values are escaped; paths that share a parent share its element.
 */
public class XmlRequest {
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public void set(String xpath, String value) {
    values.put(xpath, value);
  }

  @Override
  public String toString() {
    StringBuilder xml = new StringBuilder();
    String[] open = new String[0];
    for (Map.Entry<String, String> entry : values.entrySet()) {
      String[] path = entry.getKey().replaceFirst("^/", "").split("/");
      int common = 0;
      while (common < open.length && common < path.length - 1 && open[common].equals(path[common])) {
        common++;
      }
      for (int i = open.length - 1; i >= common; i--) {
        xml.append("</").append(open[i]).append('>');
      }
      for (int i = common; i < path.length - 1; i++) {
        xml.append('<').append(path[i]).append('>');
      }
      String leaf = path[path.length - 1];
      xml.append('<').append(leaf).append('>').append(escape(entry.getValue())).append("</").append(leaf).append('>');
      open = java.util.Arrays.copyOf(path, path.length - 1);
    }
    for (int i = open.length - 1; i >= 0; i--) {
      xml.append("</").append(open[i]).append('>');
    }
    return xml.toString();
  }

  private static String escape(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
