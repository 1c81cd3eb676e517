package ZentaVan;

/**
 * The stage of the data provider's own tables.
 */
final class SpecializedStage extends QueryStage {
  public SpecializedStage(QueryStage next, DataProvider provider) {
    super(next);
  }
}
