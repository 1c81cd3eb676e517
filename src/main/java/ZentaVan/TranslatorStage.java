package ZentaVan;

/**
 * The stage that would translate the query for its source; the tables are read as they are named.
 */
final class TranslatorStage extends QueryStage {
  public TranslatorStage(QueryStage next) {
    super(next);
  }
}
