package ZentaVan;

/**
 * What the server can do with the parts of a query beyond filters.
 */
public class Capabilities {
  /**
   * False by default, so ORDER BY counts as unsupported until something sets it.
   */
  public boolean orderBy;
}
