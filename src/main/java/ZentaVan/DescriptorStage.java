package ZentaVan;

/**
 * The stage of the result's description: the columns come from the tables read, so the statement
 * passes on unchanged.
 */
final class DescriptorStage extends QueryStage {
  /**
   * Only links to the next stage, because this stage overrides nothing.
   */
  public DescriptorStage(QueryStage next) {
    super(next);
  }
}
