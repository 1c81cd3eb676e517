package ZentaVan;

/**
 * The defaults a statement's root takes when its parse context gives none.
 */
public final class QueryDefaults {
  public static final QueryDefaults DEFAULT = new QueryDefaults();

  private QueryDefaults() {
  }

  /**
   * Each call returns new options, so a caller can change them without affecting other statements.
   */
  public ParseOptions getOptions() {
    return new ParseOptions();
  }
}
