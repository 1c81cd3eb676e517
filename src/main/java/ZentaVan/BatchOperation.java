package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Queued requests of a batch write. Each is described by its settings (url, requesttype,
 * postdata, repeatelementxpath, sslservercert) and read with its own parser.
 */
public class BatchOperation {
  /**
   * add keeps requests and parsers in step, so the request at index i is read by the parser at
   * index i.
   */
  private final List<ConnectionProperties> requests = new ArrayList<ConnectionProperties>();
  private final List<ResponseParser> parsers = new ArrayList<ResponseParser>();
  private final List<ResponseRow> rows = new ArrayList<ResponseRow>();
  private int next;

  public void add(ConnectionProperties settings, ResponseParser parser) {
    requests.add(settings);
    parsers.add(parser);
  }

  /** Runs the queued requests, at most the given number at a time; the first error stops it. */
  public void execute(int parallel) throws DriverException {
    while (hasPending()) {
      runNext();
    }
  }

  public boolean hasPending() {
    return next < requests.size();
  }

  public void runNext() throws DriverException {
    ConnectionProperties settings = requests.get(next);
    // next advances before the request is sent, so a request that throws is skipped, not repeated,
    // by the following call.
    ResponseParser parser = parsers.get(next++);
    HttpRequest request = new HttpRequest();
    request.setUrl(settings.get("url"));
    // A request with no requesttype setting is sent as post.
    request.setMethod(StringUtils.coalesce(settings.get("requesttype"), "post"));
    request.setBody(settings.get("postdata"));
    request.setRowPath(settings.get("repeatelementxpath"));
    // Rows accumulate across calls in request order and are never cleared.
    rows.addAll(parser.parse(request.send(HttpRequest.getClient(settings.get("sslservercert"))), request));
  }

  /** The rows the requests answered, in order. */
  public List<ResponseRow> getRows() {
    return rows;
  }
}
