package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What one statement asks of a table's REST source: the columns it selects, the conditions the
 * source takes (criteria) and the values it writes, and the request URL built from them.
 * prepare() scans the select list and the AND-ed conditions of the WHERE clause, then builds
 * the query.
 */
public abstract class BaseRecordSource {
  protected SelectStatement statement;
  protected final List<String> selectedColumns = new ArrayList<String>();
  protected final String tableName;
  protected final FieldCatalog catalog;
  protected Operation operation;
  /**
   * Hashtable, so neither keys nor values may be null.
   */
  protected final Hashtable values = new Hashtable();
  protected final Hashtable criteria = new Hashtable();
  protected String requestUrl;
  protected ReportMetadata metadata;

  public BaseRecordSource(String tableName, FieldCatalog catalog) {
    this.tableName = tableName;
    this.catalog = catalog;
  }

  public void setMetadata(ReportMetadata metadata) {
    this.metadata = metadata;
  }

  /**
   * buildQuery runs last, after both scans have offered the select list and the conditions.
   */
  public void prepare() throws DriverException {
    scanColumns();
    // A statement without WHERE gives null here. scanFilter then does nothing, since null matches
    // none of its tests.
    scanFilter(statement.getQuery().getWhere());
    buildQuery();
  }

  public String getRequestUrl() {
    return requestUrl;
  }

  public void scanColumns() throws DriverException {
    for (SelectItem item : statement.getColumns()) {
      acceptColumn(item);
    }
  }

  /** A column of the table, or *, can be read from the source. */
  public boolean acceptColumn(SelectItem item) {
    // Anything else is refused: functions, expressions, and columns missing from the catalog.
    return item instanceof AsteriskColumn || (item instanceof ColumnExpression && catalog.contains(item.getName()));
  }

  /** Offers each comparison of a column with values that the AND-ed conditions hold. */
  private void scanFilter(Expression filter) throws DriverException {
    // Only AND is descended. An OR subtree, or any other form, is skipped as a whole: none of its
    // conditions reach the source and no error is raised.
    if (filter instanceof BinaryPredicate && ((BinaryPredicate) filter).getOperator() == LogicalOperator.And) {
      scanFilter(((BinaryPredicate) filter).getLeft());
      scanFilter(((BinaryPredicate) filter).getRight());
    } else if (filter instanceof ComparisonExpression && ((ComparisonExpression) filter).getLeft() instanceof ColumnExpression) {
      ComparisonExpression comparison = (ComparisonExpression) filter;
      String name = ((ColumnExpression) comparison.getLeft()).getName();
      FieldInfo field = catalog.getField(name);
      FilterOperand value = operand(comparison.getRight());
      // A comparison on a column the catalog does not know, or with a right side that is not
      // literal, is dropped without error.
      if (field != null && value != null) {
        // The column operand carries the name and field but no value. The value operand carries
        // the text or the list.
        acceptOperator(comparison.getComparator(), new FilterOperand(name, field, null, null), value, false);
      }
    }
  }

  /**
   * A single literal becomes a text operand. A composite whose operands are all literals becomes a
   * list operand. A non-literal anywhere, even one item of the list, gives null.
   */
  private static FilterOperand operand(Expression value) {
    if (value instanceof LiteralExpression) {
      return new FilterOperand(null, null, ((LiteralExpression) value).getText(), null);
    }
    if (!(value instanceof CompositeExpression)) {
      return null;
    }
    List<String> list = new ArrayList<String>();
    for (Expression item : ((CompositeExpression) value).getOperands()) {
      if (!(item instanceof LiteralExpression)) {
        return null;
      }
      list.add(((LiteralExpression) item).getText());
    }
    return new FilterOperand(null, null, null, list);
  }

  protected abstract void buildQuery() throws DriverException;

  /** Whether the source takes the comparison; reverse tells that the operands were swapped. */
  public abstract boolean acceptOperator(ComparisonOperator comparator, FilterOperand column, FilterOperand operand,
      boolean reverse) throws DriverException;

  public abstract void addColumn(ComparisonOperator operator, FilterOperand column, FilterOperand operand);

  /**
   * The first endpoint whose {placeholders} the columns (keyed by toKey of the column name) all
   * fill, with the values put in, URL-encoded when encode is set. When none can be filled it is
   * an error naming the columns needed, or null when optional; allowEmpty lets an empty value
   * fill a placeholder.
   */
  protected String buildPath(Hashtable columns, String[] endpoints, boolean encode, boolean optional,
      boolean allowEmpty) throws DriverException {
    // A placeholder is the text between braces, e.g. "id" in "/items/{id}".
    java.util.regex.Pattern placeholder = java.util.regex.Pattern.compile("\\{([^}]*)\\}");
    String needed = null;
    for (String endpoint : endpoints) {
      java.util.regex.Matcher m = placeholder.matcher(endpoint);
      StringBuilder path = new StringBuilder();
      boolean filled = true;
      // Stops at the first placeholder that cannot be filled. needed then names it, so the error
      // reports the first missing placeholder of the last endpoint tried.
      while (m.find() && filled) {
        FilterColumn column = (FilterColumn) columns.get(StringUtils.toKey(m.group(1)));
        String value = column == null ? null : column.getValue();
        // A missing column or a null value never fills a placeholder. Empty text fills one only
        // with allowEmpty, e.g. "" for {id} skips this endpoint unless it is allowed.
        filled = value != null && (allowEmpty || !value.isEmpty());
        if (filled) {
          // quoteReplacement keeps $ and \ in the value literal. With encode on, URLEncoder rules
          // apply: "a b/c" becomes "a+b%2Fc".
          m.appendReplacement(path, java.util.regex.Matcher.quoteReplacement(encode
              ? java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8) : value));
        } else {
          needed = m.group(1);
        }
      }
      // An endpoint with no placeholders is always filled and is returned unchanged, so endpoints
      // after it are never tried.
      if (filled) {
        m.appendTail(path);
        return path.toString();
      }
    }
    // With no endpoints at all, needed stays null and the message names no column.
    if (optional) {
      return null;
    }
    throw ErrorMessages.formattedError("A filter with = on {0} is required to query {1}.", needed, tableName);
  }
}
