package ZentaVan;

/**
 * One condition of a key filter: column, comparator and value text.
 */
public class FilterCondition {
  public final FieldInfo column;
  public final Comparator2 comparator;
  public final String value;

  public FilterCondition(FieldInfo column, Comparator2 comparator, String value) {
    this.column = column;
    this.comparator = comparator;
    this.value = value;
  }
}
