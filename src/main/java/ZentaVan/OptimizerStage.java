package ZentaVan;

/**
 * The first stage, where a statement enters the pipeline.
 */
final class OptimizerStage extends QueryStage {
  public OptimizerStage(QueryStage next) {
    // next is the stage that the statement passes to after this one.
    super(next);
  }
}
