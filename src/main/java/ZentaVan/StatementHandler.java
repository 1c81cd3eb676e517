package ZentaVan;

/**
 * An operation that a table's script runs: it reads its inputs from the request context and
 * writes its rows to the context's output.
 */
public interface StatementHandler {
  void execute(RequestContext context) throws DriverException;

  /**
   * The empty default means the handler has no name of its own; override this to give it one.
   */
  default String getName() {
    return "";
  }
}
