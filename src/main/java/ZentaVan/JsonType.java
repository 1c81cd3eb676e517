package ZentaVan;

/**
 * How a value is written into a JSON request body; AGGREGATE is JSON text written as it is.
 */
public enum JsonType {
  /**
   * AGGREGATE text is parsed as JSON; the other types are written as single values.
   */
  STRING, NUMBER, BOOLEAN, AGGREGATE
}
