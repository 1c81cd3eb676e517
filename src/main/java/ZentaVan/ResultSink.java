package ZentaVan;

/**
 * Receives the rows of a parsed response in place of the request context's output.
 */
public interface ResultSink extends RowHandler {
}
