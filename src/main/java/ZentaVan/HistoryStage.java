package ZentaVan;

/**
 * The last stage, where the statement's way through the pipeline ends.
 */
final class HistoryStage extends QueryStage {
  /**
   * The next stage is handed to the base unchanged.
   */
  public HistoryStage(QueryStage next) {
    super(next);
  }
}
