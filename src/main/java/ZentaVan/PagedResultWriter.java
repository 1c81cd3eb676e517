package ZentaVan;

/**
 * A result writer that keeps at most maxRows rows; once it has them, no further page is asked for.
 */
public class PagedResultWriter extends ResultWriter {
  private int maxRows = -1;

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  @Override
  public void commitRow() {
    // A row past the limit is dropped: it is cleared instead of committed. maxRows -1 means no
    // limit.
    if (maxRows < 0 || getRows().size() < maxRows) {
      super.commitRow();
    } else {
      currentRow().clear();
    }
    // With maxRows 2, the commit of the second row clears the offset, so no next page is fetched.
    if (maxRows >= 0 && getRows().size() >= maxRows) {
      setNextOffset(null);
    }
  }

  @Override
  public void setNextOffset(String nextOffset) {
    // Once the limit is reached, a later offset from the reader cannot reopen paging.
    super.setNextOffset(maxRows >= 0 && getRows().size() >= maxRows ? null : nextOffset);
  }
}
