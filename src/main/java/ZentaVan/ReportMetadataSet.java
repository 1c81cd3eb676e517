package ZentaVan;

/**
 * The tables or views a metadata query found.
 */
public class ReportMetadataSet {
  private final ReportMetadata[] items;

  public ReportMetadataSet(ReportMetadata[] items) {
    this.items = items;
  }

  public ReportMetadata[] getItems() {
    // getItems and toArray both return the same array, not a copy.
    return items;
  }

  public ReportMetadata[] toArray() {
    return items;
  }
}
