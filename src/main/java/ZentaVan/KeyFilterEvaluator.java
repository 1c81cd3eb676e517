package ZentaVan;

import java.util.List;

/**
 * Decides whether a WHERE clause is only AND-ed comparisons of key columns with values, which
 * the server can take as a key filter; the conditions found are added to the list.
 */
public class KeyFilterEvaluator {
  private ReportMetadata tableMetadata;
  private FieldCatalog columns = new FieldCatalog();

  public ReportMetadata getTableMetadata() {
    return tableMetadata;
  }

  public void setTableMetadata(ReportMetadata tableMetadata) {
    this.tableMetadata = tableMetadata;
  }

  public void setColumns(FieldCatalog columns) {
    this.columns = columns;
  }

  /** negated tells that the predicate stands under a NOT, which no key filter can express. */
  public boolean evaluate(Predicate predicate, List<FilterCondition> conditions, boolean negated) throws DriverException {
    // Anything under a NOT is refused at once.
    if (negated) {
      return false;
    }
    if (predicate instanceof BinaryPredicate) {
      BinaryPredicate binary = (BinaryPredicate) predicate;
      // Only AND qualifies, and both sides must. When the right side fails, conditions the left
      // side added stay in the list, so the list should be ignored whenever the result is false.
      return binary.getOperator() == LogicalOperator.And && binary.getLeft() instanceof Predicate
          && binary.getRight() instanceof Predicate && evaluate((Predicate) binary.getLeft(), conditions, false)
          && evaluate((Predicate) binary.getRight(), conditions, false);
    }
    // A NOT is never a key filter, even one directly over a comparison.
    if (predicate instanceof NotPredicate) {
      return false;
    }
    if (!(predicate instanceof ComparisonExpression)) {
      return false;
    }
    ComparisonExpression comparison = (ComparisonExpression) predicate;
    // The column must be on the left and the literal on the right, so "5 = id" is refused.
    if (!(comparison.getLeft() instanceof ColumnExpression) || !(comparison.getRight() instanceof LiteralExpression)) {
      return false;
    }
    FieldInfo column = columns.getField(((ColumnExpression) comparison.getLeft()).getName());
    // Only equality on a known key column is accepted.
    if (column == null || !column.isKey() || comparison.getComparator() != ComparisonOperator.EQUAL) {
      return false;
    }
    // The literal goes in as its text, unconverted.
    conditions.add(new FilterCondition(column, comparison.getComparator(), ((LiteralExpression) comparison.getRight()).getText()));
    return true;
  }
}
