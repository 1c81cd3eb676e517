package ZentaVan;

/**
 * The stage that would describe the result; the columns come from the tables.
 */
final class DescriptorStage extends QueryStage {
  public DescriptorStage(QueryStage next) {
    super(next);
  }
}
