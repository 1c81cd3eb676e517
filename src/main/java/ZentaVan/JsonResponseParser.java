package ZentaVan;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a JSON response into rows. The root is "/json"; each instance of the deepest record
 * path present gives a row (the entries of an array at that path share it), holding the mapped
 * values found under it and above it: pathMap maps a value's path to its column, aggregateMap a
 * path whose JSON text is the column's value. Rows go to the sink when one is set; otherwise to
 * the request context's output, the page listener being told before the last row is written.
 */
public class JsonResponseParser implements ResponseParser {
  private final RequestContext context;
  private Map<String, String> pathMap = new Hashtable<String, String>();
  private Map<String, String> aggregateMap = new Hashtable<String, String>();
  private List<String> recordPaths = new ArrayList<String>();
  private boolean caseSensitive = true;
  private boolean strictMode;
  private boolean includeRoot = true;
  private boolean cacheResults = true;
  private ExecutionListener listener;
  private ResultPageListener pageListener;
  private ResultSink sink;
  private JsonElement root;

  public JsonResponseParser(RequestContext context) {
    this.context = context;
  }

  public void setPathMap(Hashtable pathMap) {
    this.pathMap = pathMap;
  }

  public void setAggregateMap(Hashtable aggregateMap) {
    this.aggregateMap = aggregateMap;
  }

  public void setRecordPaths(List recordPaths) {
    this.recordPaths = recordPaths;
  }

  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  /** In strict mode a mapped path missing from a row is an error. */
  public void setStrictMode(boolean strictMode) {
    this.strictMode = strictMode;
  }

  /** Whether the root gives a row when it is no record path. */
  public void setIncludeRoot(boolean includeRoot) {
    this.includeRoot = includeRoot;
  }

  /** Whether parse also returns the rows it hands on. */
  public void setCacheResults(boolean cacheResults) {
    this.cacheResults = cacheResults;
  }

  public void setListener(ExecutionListener listener) {
    this.listener = listener;
  }

  public void setPageListener(ResultPageListener pageListener) {
    this.pageListener = pageListener;
  }

  public void setSink(ResultSink sink) {
    this.sink = sink;
  }

  @Override
  public List<ResponseRow> parse(String response, HttpRequest request) throws DriverException {
    try {
      // The parsed root is kept so that getValue can read from it after parse returns.
      root = JsonParser.parseString(response);
    } catch (RuntimeException e) {
      throw ErrorMessages.error("The response is not valid JSON: " + StringUtils.getMessage(e));
    }
    List<Map<String, String>> found = new ArrayList<Map<String, String>>();
    // The walk starts at "/json" with no inherited values.
    walk(root, "/json", new LinkedHashMap<String, String>(), found);
    List<ResponseRow> rows = new ArrayList<ResponseRow>();
    for (Map<String, String> values : found) {
      ResponseRow row = new ResponseRow();
      // The values keep insertion order, so values from above come before the row's own values.
      values.forEach(row::set);
      rows.add(row);
    }
    if (listener != null) {
      // The listener gets a new list holding the same value maps.
      listener.onPrepare(new RowIterator(new ArrayList<Map<String, String>>(found)));
    }
    for (int i = 0; i < rows.size(); i++) {
      // When a sink is set, rows go only to the sink; the context output and page listener are not
      // used.
      if (sink != null) {
        sink.processRow(rows.get(i));
        continue;
      }
      context.getResultValues().getValues().putAll(rows.get(i).getValues());
      // With a page listener, the last row finishes the page instead of completing the row.
      if (pageListener != null && i == rows.size() - 1) {
        pageListener.finishPage(context);
      } else {
        context.complete();
      }
    }
    // Rows are handed on either way; caching only decides what parse returns.
    return cacheResults ? rows : new ArrayList<ResponseRow>();
  }

  private void walk(JsonElement element, String path, Map<String, String> inherited, List<Map<String, String>> rows)
      throws DriverException {
    // Every item of an array is walked at the array's own path, so array entries share one record
    // path.
    if (element.isJsonArray()) {
      for (JsonElement item : element.getAsJsonArray()) {
        walk(item, path, inherited, rows);
      }
      return;
    }
    // Each element works on a copy, so sibling records never see each other's values.
    Map<String, String> values = new LinkedHashMap<String, String>(inherited);
    collect(element, path, values);
    boolean nested = false;
    for (String child : childRecordPaths(path)) {
      // Stripping the current path leaves a relative path, e.g. "/data" for the child "/json/data"
      // under "/json".
      JsonElement found = find(element, child.substring(path.length()));
      if (found != null) {
        nested = true;
        // The values gathered so far are passed down, so child rows carry their ancestors' values.
        walk(found, child, values, rows);
      }
    }
    // An element gives a row only if no nested record was found under it. The root gives one only
    // with includeRoot set, or when it is itself a record path.
    if (!nested && (isRecordPath(path) || (includeRoot && path.equals("/json")))) {
      // Strict mode checks only pathMap columns; aggregate columns may be missing.
      if (strictMode) {
        for (String column : pathMap.values()) {
          if (!values.containsKey(column)) {
            throw ErrorMessages.error("The response has no value for " + column + ".");
          }
        }
      }
      rows.add(values);
    }
  }

  private void collect(JsonElement element, String path, Map<String, String> values) {
    String aggregate = lookup(aggregateMap, path);
    String column = lookup(pathMap, path);
    // A path may be in both maps; the aggregate column gets the whole JSON text.
    if (aggregate != null) {
      values.put(aggregate, text(element));
    }
    // JSON null sets no column, so a value inherited from above stays in place.
    if (column != null && !element.isJsonNull()) {
      values.put(column, text(element));
    }
    if (element.isJsonObject()) {
      for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
        String childPath = path + "/" + member.getKey();
        // Members at record paths are skipped here; their values belong to their own rows.
        if (!isRecordPath(childPath)) {
          collect(member.getValue(), childPath, values);
        }
      }
    } else if (element.isJsonArray() && aggregate == null) {
      for (JsonElement item : element.getAsJsonArray()) {
        collect(item, path, values);
      }
    }
  }

  /** The record paths below the path with no other record path between. */
  private List<String> childRecordPaths(String path) {
    List<String> children = new ArrayList<String>();
    for (String candidate : recordPaths) {
      if (candidate != null && candidate.startsWith(path + "/")) {
        boolean direct = true;
        for (String other : recordPaths) {
          // A candidate is dropped if another record path lies between; under "/json" with
          // "/json/a" and "/json/a/b", only "/json/a" is kept.
          direct &= !(other != null && other.startsWith(path + "/") && candidate.startsWith(other + "/"));
        }
        if (direct) {
          children.add(candidate);
        }
      }
    }
    return children;
  }

  private boolean isRecordPath(String path) {
    for (String candidate : recordPaths) {
      if (caseSensitive ? path.equals(candidate) : path.equalsIgnoreCase(candidate)) {
        return true;
      }
    }
    return false;
  }

  private String lookup(Map<String, String> map, String path) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
      if (caseSensitive ? path.equals(entry.getKey()) : path.equalsIgnoreCase(entry.getKey())) {
        return entry.getValue();
      }
    }
    return null;
  }

  private static String text(JsonElement element) {
    // Primitives give their plain text (strings without quotes), objects and arrays their JSON
    // text, and null gives null.
    return element.isJsonPrimitive() ? element.getAsString() : element.isJsonNull() ? null : element.toString();
  }

  /** The element at a relative path such as "/data" or "/description/errors/[1]" (1-based). */
  private static JsonElement find(JsonElement element, String relativePath) {
    // The empty step before a leading "/" is skipped. Once a step finds nothing, the result stays
    // null.
    for (String step : relativePath.split("/")) {
      if (step.isEmpty() || element == null) {
        continue;
      }
      if (step.startsWith("[") && element.isJsonArray()) {
        // The index counts from 1 here, so "[1]" reads entry 0.
        int index = Integer.parseInt(step.substring(1, step.length() - 1)) - 1;
        element = index < element.getAsJsonArray().size() ? element.getAsJsonArray().get(index) : null;
      } else {
        // A bracketed step on an element that is not an array is looked up as a member name.
        element = element.isJsonObject() ? element.getAsJsonObject().get(step) : null;
      }
    }
    return element;
  }

  @Override
  public String getValue(String path) {
    // Dropping the 5 characters of "/json" leaves the relative path, so "/json" itself gives the
    // root. Before any parse, every path gives null.
    JsonElement found = root == null || !path.startsWith("/json") ? null : find(root, path.substring(5));
    return found == null || found.isJsonNull() ? null : text(found);
  }
}
