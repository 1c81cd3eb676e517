package ZentaVan;

/**
 * The columns a result adds to the rows it maps.
 */
public interface ResultMapping {
  /**
   * Receives the columns this result adds to each mapped row.
   */
  void addColumns(FieldInfo[] columns);
}
