package ZentaVan;

/**
 * Options a parsed query carries between the engine and the operation that reads its rows: the
 * rows wanted (-1: all), and whether the source already applied the condition or counted.
 */
public class ParseOptions {
  /**
   * -1 means no limit; 0 or more caps the number of rows read.
   */
  private int maxRows = -1;
  /**
   * Both flags start false, so by default the engine itself applies the condition and counts.
   */
  private boolean filterPushed;
  private boolean countPushed;

  public boolean isFilterPushed() {
    return filterPushed;
  }

  public void setFilterPushed(boolean filterPushed) {
    this.filterPushed = filterPushed;
  }

  public boolean isCountPushed() {
    return countPushed;
  }

  public void setCountPushed(boolean countPushed) {
    this.countPushed = countPushed;
  }

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }
}
