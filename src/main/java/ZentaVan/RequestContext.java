package ZentaVan;

import java.util.Hashtable;
import java.util.Map;

/**
 * What one run of a table's script works with: the connection, the script's inputs (e.g.
 * SchemaName, TableName) and the output the operations write their rows to.
 */
public class RequestContext {
  private final ConnectionInfo connection;
  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
  private final ResultWriter output = new PagedResultWriter();
  private StatementHandler loader;

  public RequestContext(ConnectionInfo connection, Map<String, ?> inputs) {
    this.connection = connection;
    // The connection is also kept as the "connection" attribute.
    putValue("connection", connection);
    if (inputs != null) {
      for (Map.Entry<String, ?> input : inputs.entrySet()) {
        putValue(input.getKey(), input.getValue());
      }
    }
  }

  public ConnectionInfo getConnection() {
    return connection;
  }

  public Object getAttribute(String name) {
    // Names go through the same normalize as in putValue, so a lookup matches a stored name.
    return attributes.get(StringUtils.normalize(name));
  }

  public String getString(String name) {
    Object value = getAttribute(name);
    return value == null ? null : value.toString();
  }

  public void putValue(String name, Object value) {
    // Null values are never stored because the Hashtable cannot hold them.
    if (value != null) {
      attributes.put(StringUtils.normalize(name), value);
      // While a row is being read, the value also goes into it as text, under the name as given
      // rather than normalized.
      if (resultValues != null) {
        resultValues.set(name, value.toString());
      }
    }
  }

  public Hashtable<String, Object> getAttributes() {
    return attributes;
  }

  public ResultWriter getOutput() {
    return output;
  }

  /** Hands the rest of the work to another operation, which runs after the current one. */
  public void setLoader(StatementHandler loader) {
    this.loader = loader;
  }

  public StatementHandler takeLoader() {
    StatementHandler next = loader;
    // Clearing the loader means each handed-on operation is taken only once.
    loader = null;
    return next;
  }

  private ResponseRow resultValues;

  /** The values of the row being read from a response; putValue adds to it until complete. */
  public ResponseRow getResultValues() {
    if (resultValues == null) {
      resultValues = new ResponseRow();
    }
    return resultValues;
  }

  /** Writes the row being read to the output. */
  public void complete() {
    for (Map.Entry<String, java.util.List<String>> value : getResultValues().getValues().entrySet()) {
      // Only the first value under each name is written.
      output.put(value.getKey(), value.getValue().get(0));
    }
    output.commitRow();
    // Reset so that the next getResultValues call starts a new row.
    resultValues = null;
  }
}
