package ZentaVan;

/**
 * A relative date range such as NEXT_N_YEARS: count units from now, from start (inclusive) to end.
 */
abstract class RelativeDateFunction {
  protected final ValueExtractor extractor;
  /**
   * The number of units, the N in names like NEXT_N_YEARS.
   */
  protected int count;

  protected RelativeDateFunction(ValueExtractor extractor) {
    this.extractor = extractor;
  }

  public abstract String getFunctionName();

  public abstract TypedValue getStartDate();

  public abstract TypedValue getEndDate();
}
