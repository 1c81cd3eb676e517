package ZentaVan;

/**
 * Options a parsed query carries to the operations that run it: the statement's row limit.
 */
public class ParseOptions {
  private int maxRows = -1;

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }
}
