package ZentaVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An XML request body built from element paths and their values, e.g. "/qdbapi/usertoken"; a
 * path ending in "@name" sets an attribute of its element ("/qdbapi/field@fid"). Values are
 * escaped; paths that share a parent share its element.
 */
public class XmlRequest {
  private final Node root = new Node();

  public void set(String xpath, String value) {
    // The leading slash is dropped and the text after the @ names an attribute, e.g.
    // "/qdbapi/field@fid" gives the path "qdbapi/field" and the attribute "fid".
    String[] parts = xpath.replaceFirst("^/", "").split("@");
    Node node = root;
    for (String name : parts[0].split("/")) {
      // An existing element is reused, so paths with the same parent share one element. Setting
      // the same path again replaces its value.
      node = node.children.computeIfAbsent(name, k -> new Node());
    }
    if (parts.length > 1) {
      node.attributes.put(parts[1], value);
    } else {
      node.text = value;
    }
  }

  @Override
  public String toString() {
    StringBuilder xml = new StringBuilder();
    // Elements and attributes are written in the order they were first set, with no XML
    // declaration.
    root.children.forEach((name, node) -> node.write(name, xml));
    return xml.toString();
  }

  private static String escape(String s) {
    // The ampersand is replaced first so that the entities added by the later replacements are not
    // escaped again. A null value gives "".
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static class Node {
    final Map<String, Node> children = new LinkedHashMap<String, Node>();
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    String text;

    void write(String name, StringBuilder xml) {
      xml.append('<').append(name);
      attributes.forEach((key, value) -> xml.append(' ').append(key).append("=\"").append(escape(value)).append('"'));
      xml.append('>').append(escape(text));
      children.forEach((child, node) -> node.write(child, xml));
      xml.append("</").append(name).append('>');
    }
  }
}
