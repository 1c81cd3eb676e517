package ZentaVan;

/**
 * Evaluates a query over rows the driver holds (e.g. the rows of a batch) and maps result columns.
 */
public interface QueryEngine {
  /**
   * The query runs on rows the driver already holds; nothing is sent to the service.
   */
  ResultTable execute(Query query) throws Exception;

  ResultMapping getResultMapping();
}
