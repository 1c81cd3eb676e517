package ZentaVan;

import java.util.Hashtable;

/**
 * One REST call: sends the request with its body and hands the response to the parser; an error
 * status is an error with the text found at the request's "errormessagepath" options.
 */
public class ApiCall {
  private final HttpRequest request;
  private final ResponseParser parser;
  private final RequestContext context;
  private String body;

  public ApiCall(HttpRequest request, ResponseParser parser, RequestContext context) {
    this.request = request;
    this.parser = parser;
    this.context = context;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void send(String method) throws DriverException {
    request.setMethod(method);
    request.setBody(body);
    // The client is built from the connection's SSLServerCert property on every send.
    String response = request.send(HttpRequest.getClient(context.getConnection().getProperty("SSLServerCert")));
    if (request.getStatus() >= 400) {
      JsonResponseParser error = new JsonResponseParser(context);
      // The sink drops the rows, because the error body is parsed only to read the message paths.
      error.setSink(row -> {
      });
      String text = null;
      try {
        error.parse(response, request);
        Hashtable options = request.getOptions();
        // The first path that yields a value wins. With no options, no path is tried.
        for (String path : options == null ? new String[0] : (String[]) options.get("errormessagepath")) {
          text = StringUtils.coalesce(text, error.getValue(path));
        }
      } catch (DriverException e) {
        text = response;
      }
      // When no message is found, the text is "HTTP error", e.g. "HTTP error [404]".
      throw new RequestException(StringUtils.coalesce(text, "HTTP error") + " [" + request.getStatus() + "]");
    }
    // Only a status below 400 reaches the parser.
    parser.parse(response, request);
  }

  /** Sends with the script's httpMethod; a report run, which names none, is a POST. */
  public void run() throws DriverException {
    send(StringUtils.coalesce(context.getString("httpMethod"), "post"));
  }
}
