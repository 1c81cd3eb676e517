package ZentaVan;

/**
 * Makes the empty records a batch fills.
 */
public interface RecordFactory {
  /**
   * Gives an empty record for the batch to fill.
   */
  DataRecord createRecord();
}
