package ZentaVan;

/**
 * The object a statement reads from, named after ON: its kind (e.g. TABLE) and its name.
 */
public class ReaderClause {
  /**
   * Stays null when the clause gives only a name.
   */
  public String kind;
  public String name;
}
