package ZentaVan;

/**
 * The stage of translation: the INFORMATION_SCHEMA tables take the query as it is, so the
 * statement passes on unchanged.
 */
final class TranslatorStage extends QueryStage {
  /**
   * Adds no apply of its own; next is the stage that follows.
   */
  public TranslatorStage(QueryStage next) {
    super(next);
  }
}
