package ZentaVan;

/**
 * Gives the converters that turn engine values into the values a result carries.
 */
public class ValueExtractor {
  /**
   * One converter per extractor; every call returns the same instance.
   */
  private final DateConverter dateConverter = new DateConverter();

  public DateConverter getDateConverter() {
    return dateConverter;
  }
}
