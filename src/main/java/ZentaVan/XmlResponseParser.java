/*
 * Parses a response text into a DOM kept in document, then reads rows from it. The kept document
 * is shared: getValue and the path lookup find nothing until parse has run, and afterwards answer
 * from the latest response. Each row element is flattened by addValues, then given columns read
 * from absolute paths of the whole document before the sink sees it.
 */
package ZentaVan;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses an XML response. A row holds the row element's attributes by name, and each descendant
 * element's text and attributes by its dotted relative path ("label", "choices.choice",
 * "compositefields.compositefield.id").
 */
public class XmlResponseParser implements ResponseParser {
  private Document document;
  private boolean validating;
  private boolean strictMode;
  /**
   * Keys are absolute paths read from the whole document; values are the column names they are set
   * under on every row.
   */
  private Map<String, String> pathMap = new java.util.Hashtable<String, String>();
  private ResultSink sink;
  private List<String> recordPaths = new ArrayList<String>();

  public XmlResponseParser() {
  }

  /** A parser for a request of the context. */
  public XmlResponseParser(RequestContext context) {
  }

  public void setValidating(boolean validating) {
    this.validating = validating;
  }

  /** In strict mode a mapped path missing from the response is an error. */
  public void setStrictMode(boolean strictMode) {
    this.strictMode = strictMode;
  }

  /** Absolute paths whose values every row carries, by name; a mapped errcode other than 0 is an error. */
  public void setPathMap(Map pathMap) {
    this.pathMap = pathMap;
  }

  /** Receives each row as it is read. */
  public void setSink(ResultSink sink) {
    this.sink = sink;
  }

  /** The row paths used when the request names none. */
  public void setRecordPaths(List recordPaths) {
    this.recordPaths = recordPaths;
  }

  @Override
  public List<ResponseRow> parse(String response, HttpRequest request) throws DriverException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // This parser feature makes the build fail on any document with a DOCTYPE declaration, which
      // surfaces as the invalid-XML error below.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.setValidating(validating);
      document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
    } catch (Exception e) {
      throw ErrorMessages.error("The response is not valid XML: " + StringUtils.getMessage(e));
    }
    List<ResponseRow> rows = new ArrayList<ResponseRow>();
    // Row path wins over root path, then the first record path, then the document element; e.g.
    // with no paths at all and a root <qdbapi>, one row holds the whole <qdbapi> element.
    String path = request.getRowPath() != null ? request.getRowPath() : request.getRootPath();
    path = path == null && !recordPaths.isEmpty() ? recordPaths.get(0) : path;
    for (Element element : elements(path == null ? "/" + document.getDocumentElement().getTagName() : path)) {
      ResponseRow row = new ResponseRow();
      addValues(row, element, "");
      // addValues records only what lies beneath the element, so a row element with no child
      // elements also gets its own text under its tag name.
      if (!hasElements(element)) {
        row.add(element.getTagName(), element.getTextContent());
      }
      for (Map.Entry<String, String> extra : request.getValues().entrySet()) {
        row.set(extra.getKey(), getValue(extra.getValue()));
      }
      // These paths are absolute, so every row gets the same values; outside strict mode a missing
      // path is set as null.
      for (Map.Entry<String, String> mapped : pathMap.entrySet()) {
        String value = getValue(mapped.getKey());
        if (value == null && strictMode) {
          throw ErrorMessages.error("The response has no " + mapped.getKey() + ".");
        }
        row.set(mapped.getValue(), value);
      }
      // Runs per row with the row's errcode column and the document's /qdbapi/errtext, so a path
      // must be mapped to the column named errcode.
      if (pathMap.containsValue("errcode")) {
        RequestException.check(row.getValue("errcode"), getValue("/qdbapi/errtext"));
      }
      if (sink != null) {
        sink.processRow(row);
      }
      rows.add(row);
    }
    return rows;
  }

  @Override
  public String getValue(String path) {
    List<Element> found = elements(path);
    return found.isEmpty() ? null : found.get(0).getTextContent();
  }

  private List<Element> elements(String path) {
    List<Element> current = new ArrayList<Element>();
    if (document == null) {
      return current;
    }
    String[] steps = path.replaceFirst("^/", "").split("/");
    // The first step must equal the root's tag, else nothing can match and the result is empty.
    if (document.getDocumentElement().getTagName().equals(steps[0])) {
      current.add(document.getDocumentElement());
    }
    for (int i = 1; i < steps.length; i++) {
      List<Element> next = new ArrayList<Element>();
      for (Element parent : current) {
        // Each step looks only at direct children and keeps every match, so "/a/b/c" returns every
        // c under every b under root a, in document order.
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child instanceof Element && ((Element) child).getTagName().equals(steps[i])) {
            next.add((Element) child);
          }
        }
      }
      current = next;
    }
    return current;
  }

  /**
   * Flattens into dotted names; e.g. <record rid="5"><name>Ann</name><choices><choice
   * id="2">x</choice></choices></record> gives rid=5, name=Ann, choices.choice=x and
   * choices.choice.id=2.
   */
  private static void addValues(ResponseRow row, Element element, String prefix) {
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      row.add(prefix + attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        String name = prefix + ((Element) child).getTagName();
        // An element with child elements adds no text of its own, only its attributes and
        // descendants under its name plus a dot.
        if (hasElements(child)) {
          addValues(row, (Element) child, name + ".");
        } else {
          row.add(name, child.getTextContent());
          addValues(row, (Element) child, name + ".");
        }
      }
    }
  }

  private static boolean hasElements(Node node) {
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        return true;
      }
    }
    return false;
  }
}
