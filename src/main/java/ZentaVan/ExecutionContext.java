package ZentaVan;

/**
 * The context a statement's REST requests run in: the request context whose output gets the
 * rows, the token of the page to read (null for the first) and the response naming the next.
 */
public class ExecutionContext {
  /**
   * Its request context is null, so getConnection on DEFAULT throws NullPointerException.
   */
  public static final ExecutionContext DEFAULT = new ExecutionContext(null);
  private final RequestContext requestContext;
  /**
   * Created once per context. Its token is separate from nextToken and is not copied between them
   * here.
   */
  private final Response response = new Response();
  private String nextToken;
  private boolean enabled;

  public ExecutionContext(RequestContext requestContext) {
    this.requestContext = requestContext;
  }

  public RequestContext getRequestContext() {
    return requestContext;
  }

  public ConnectionInfo getConnection() {
    return requestContext.getConnection();
  }

  public String getNextToken() {
    return nextToken;
  }

  public void setNextToken(String nextToken) {
    this.nextToken = nextToken;
  }

  public Response getResponse() {
    return response;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public static class Response {
    private String nextToken;

    public String getNextToken() {
      return nextToken;
    }

    public void setNextToken(String nextToken) {
      this.nextToken = nextToken;
    }
  }
}
