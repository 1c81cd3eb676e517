package ZentaVan;

/**
 * The stage of the data provider's tables: they are read as the query names them, so the statement
 * passes on unchanged.
 */
final class SpecializedStage extends QueryStage {
  public SpecializedStage(QueryStage next, DataProvider provider) {
    // Only next is passed to the base stage; this stage adds no rewriting.
    super(next);
  }
}
