package ZentaVan;

/**
 * Where an error comes from: the data source (QuickBase) or the SQL text.
 */
public enum ErrorCategory {
  /**
   * The default category of ErrorMessage and of its builder.
   */
  DATA_SOURCE,
  SQL
}
