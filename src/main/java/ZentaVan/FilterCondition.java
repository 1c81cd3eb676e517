package ZentaVan;

/**
 * One condition of a key filter: column, comparator and value text.
 */
public class FilterCondition {
  public final FieldInfo column;
  public final ComparisonOperator comparator;
  /**
   * The value stays text as written; nothing here converts it to the column's type.
   */
  public final String value;

  public FilterCondition(FieldInfo column, ComparisonOperator comparator, String value) {
    this.column = column;
    this.comparator = comparator;
    this.value = value;
  }
}
