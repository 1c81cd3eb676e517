package ZentaVan;

/**
 * Where the data of a statement goes or comes from: the keyword that introduces it (e.g. TO,
 * FROM) and the location.
 */
public class DataLocation {
  /**
   * The keyword as the token had it, e.g. TO.
   */
  public String direction;
  public String location;
}
