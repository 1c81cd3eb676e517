package ZentaVan;

import java.sql.Types;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds QuickBase XML API requests. For a query it pushes down what API_DoQuery can do: the
 * condition as query criteria {fid.OP.'value'} when all of it translates, the sort as slist and
 * sortorder options, the page as num-N.skp-M, a lone COUNT(*) as API_DoQueryCount. What it pushed
 * is told to the engine through the query's options, so the engine evaluates the rest.
 */
public class QuickbaseQueryBuilder extends QueryBuilder {
  private boolean useDefaultOrderBy = true;
  private boolean countPushed;
  private String criteria;
  private final Set<String> fieldIds = new LinkedHashSet<String>();
  private final StringBuilder slist = new StringBuilder();
  private final StringBuilder sortOrder = new StringBuilder();

  public void setUseDefaultOrderBy(boolean useDefaultOrderBy) {
    this.useDefaultOrderBy = useDefaultOrderBy;
  }

  public String getAction() {
    // Inserts and updates send their rows as records_csv with a clist.
    return operation == Operation.INSERT || operation == Operation.UPDATE ? "API_ImportFromCSV" : "API_DoQuery";
  }

  /** The options are the last thing the operation sets, so the query is analysed here. */
  @Override
  public void setOptions(ParseOptions options) {
    super.setOptions(options);
    if (!(query instanceof SelectQuery)) {
      return;
    }
    // A saved report is read through its own run, which takes neither the condition nor the sort,
    // so the engine applies them and the read is not capped.
    boolean report = StringUtils.toBoolean(table.getAttribute("other:isReport"), false);
    // Empty means no condition and still counts as pushed; null leaves the whole condition to the
    // engine. A report never pushes one.
    criteria = query.getWhere() == null ? "" : report ? null : translate(query.getWhere(), false);
    boolean filterPushed = criteria != null;
    SelectItem first = query.getSelectItems().get(0);
    boolean grouping = !query.getGroupBy().isEmpty() || query.getSelectItems().stream().anyMatch(RowEvaluator::isAggregate);
    // Only COUNT() or COUNT(*) alone; COUNT(col) skips nulls, so it is not the record count.
    boolean counting = query.getSelectItems().size() == 1 && query.getGroupBy().isEmpty() && RowEvaluator.isCount(first)
        && (((FunctionCall) first).getArguments().isEmpty() || ((FunctionCall) first).getArguments().get(0) instanceof AsteriskColumn);
    // A count is pushed only with its filter, or rows the engine would drop get counted.
    countPushed = counting && filterPushed;
    options.setFilterPushed(filterPushed);
    options.setCountPushed(countPushed);
    boolean orderPushed = true;
    for (OrderItem item : query.getOrderBy()) {
      String fid = fieldId(item.getExpression());
      // One sort key without a field id, or any report, drops the whole sort; the "null" text this
      // leaves in slist is cleared below.
      orderPushed &= fid != null && !report;
      slist.append(slist.length() == 0 ? "" : ".").append(fid);
      sortOrder.append(item.isDescending() ? "D" : "A");
    }
    int wanted = -1;
    // A cap is only right when the API returns exactly the rows kept: filter and sort pushed, no
    // grouping or DISTINCT. -1 means no cap.
    if (filterPushed && orderPushed && !grouping && !query.isDistinct()) {
      wanted = options.getMaxRows();
      if (query.getLimit() instanceof LiteralExpression) {
        // The offset is included because the engine still skips it. LIMIT 10 OFFSET 20 gives 30;
        // with maxRows 25 the cap is 25.
        int end = Integer.parseInt(((LiteralExpression) query.getLimit()).getText())
            + (query.getOffset() instanceof LiteralExpression ? Integer.parseInt(((LiteralExpression) query.getOffset()).getText()) : 0);
        wanted = wanted < 0 ? end : Math.min(wanted, end);
      }
    }
    options.setMaxRows(wanted);
    if (!orderPushed) {
      slist.setLength(0);
      sortOrder.setLength(0);
    }
    // A count or * needs every field; otherwise the fields used by WHERE, ORDER BY, GROUP BY and
    // HAVING are fetched too, so the engine can evaluate them.
    boolean all = counting;
    for (SelectItem item : query.getSelectItems()) {
      all |= item instanceof AsteriskColumn;
      addFieldIds(item);
    }
    for (OrderItem item : query.getOrderBy()) {
      addFieldIds(item.getExpression());
    }
    addFieldIds(query.getWhere());
    query.getGroupBy().forEach(this::addFieldIds);
    addFieldIds(((SelectQuery) query).getHaving());
    if (all) {
      for (FieldInfo column : columns.getFields()) {
        addFieldId(column.getProperty("other:fieldId"));
      }
    }
  }

  public String getPath() {
    return table.getId() + "?a=" + (countPushed ? "API_DoQueryCount" : "API_DoQuery");
  }

  public boolean isCountPushed() {
    return countPushed;
  }

  public String getCountColumn() {
    SelectItem count = query.getSelectItems().get(0);
    return count.hasAlias() ? count.getAlias() : count.getColumnName();
  }

  /** Fills the request body for the current page and gives it as text. */
  public String buildQuery(XmlRequest params) {
    if (!StringUtils.isEmpty(criteria)) {
      params.set("/qdbapi/query", criteria);
    }
    if (!countPushed) {
      params.set("/qdbapi/clist", String.join(".", fieldIds));
      // Without a sort of its own, the default order is by record id, which keeps pages stable.
      String sort = slist.length() > 0 ? slist.toString() : useDefaultOrderBy ? "3" : "";
      if (!sort.isEmpty()) {
        params.set("/qdbapi/slist", sort);
      }
      // Sort letters are joined without dots: slist 6.7 with DA, page 100 at offset 200 gives
      // sortorder-DA.num-100.skp-200; the default sort gives sortorder-A.
      params.set("/qdbapi/options", (sort.isEmpty() ? "" : "sortorder-" + (sortOrder.length() > 0 ? sortOrder : "A") + ".")
          + "num-" + pageSize + ".skp-" + offset);
    }
    return params.toString();
  }

  private void addFieldId(String fid) {
    if (fid != null) {
      fieldIds.add(fid);
    }
  }

  private void addFieldIds(Expression e) {
    ExpressionRewriter.contains(e, operand -> {
      addFieldId(fieldId(operand));
      // False keeps the walk going, so every column in the expression is collected.
      return false;
    });
  }

  private FieldInfo field(Expression e) {
    try {
      return e instanceof ColumnExpression ? columns.getField(((ColumnExpression) e).getName()) : null;
    } catch (DriverException error) {
      return null;
    }
  }

  private String fieldId(Expression e) {
    FieldInfo field = field(e);
    return field == null ? null : field.getProperty("other:fieldId");
  }

  /** The criteria of a condition, or null when part of it cannot be expressed. */
  private String translate(Expression e, boolean negate) {
    if (e instanceof NotPredicate) {
      return translate(((NotPredicate) e).getOperand(), !negate);
    }
    if (e instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) e;
      String left = translate(p.getLeft(), negate);
      String right = translate(p.getRight(), negate);
      // A negated AND becomes OR: NOT (a = 1 AND b = 2) with field ids 6 and 7 gives
      // ({6.XEX.'1'}OR{7.XEX.'2'}).
      boolean and = (p.getOperator() == LogicalOperator.And) != negate;
      return left == null || right == null ? null : "(" + left + (and ? "AND" : "OR") + right + ")";
    }
    ComparisonExpression c = (ComparisonExpression) e;
    // A value on the left is moved right, so 5 < x is sent as x > 5.
    boolean swapped = !(c.getLeft() instanceof ColumnExpression);
    FieldInfo field = field(swapped ? c.getRight() : c.getLeft());
    Expression value = swapped ? c.getLeft() : c.getRight();
    if (field == null || field.getProperty("other:fieldId") == null) {
      return null;
    }
    String fid = field.getProperty("other:fieldId");
    int type = field.getSqlType();
    // Text and checkbox fields take no range operators.
    boolean ordered = type != Types.VARCHAR && type != Types.BOOLEAN;
    switch (c.getComparator()) {
      case IS_NULL:
        return criterion(fid, negate ? "XEX" : "EX", "");
      case IN:
        StringBuilder list = new StringBuilder();
        for (Expression item : ((CompositeExpression) value).getOperands()) {
          String one = criterion(fid, negate ? "XEX" : "EX", literal(item, type));
          if (one == null) {
            return null;
          }
          // NOT IN joins the XEX terms with AND; an empty list is not pushed.
          list.append(list.length() == 0 ? "(" : negate ? "AND" : "OR").append(one);
        }
        return list.length() == 0 ? null : list.append(")").toString();
      case LIKE:
        String pattern = literal(value, Types.VARCHAR);
        if (pattern == null || type != Types.VARCHAR) {
          return null;
        }
        // '%abc%' becomes CT abc, a pattern without wildcards becomes EX, and any other pattern is
        // left to the engine.
        if (pattern.matches("%[^%_]+%")) {
          return criterion(fid, negate ? "XCT" : "CT", pattern.substring(1, pattern.length() - 1));
        }
        return pattern.matches("[^%_]*") ? criterion(fid, negate ? "XEX" : "EX", pattern) : null;
      case CONTAINS:
        return criterion(fid, negate ? "XCT" : "CT", literal(value, Types.VARCHAR));
      case EQUAL:
        return criterion(fid, negate ? "XEX" : "EX", literal(value, type));
      case NOT_EQUAL:
        return criterion(fid, negate ? "EX" : "XEX", literal(value, type));
      default:
        if (!ordered) {
          return null;
        }
        ComparisonOperator op = c.getComparator();
        if (swapped) {
          // Mirrors the operator; BIGGER_EQUAL is the remaining case and becomes SMALLER_EQUAL.
          op = op == ComparisonOperator.SMALLER ? ComparisonOperator.BIGGER : op == ComparisonOperator.BIGGER ? ComparisonOperator.SMALLER
              : op == ComparisonOperator.SMALLER_EQUAL ? ComparisonOperator.BIGGER_EQUAL : ComparisonOperator.SMALLER_EQUAL;
        }
        String[] names = { "LT", "LTE", "GT", "GTE" };
        int index = op == ComparisonOperator.SMALLER ? 0 : op == ComparisonOperator.SMALLER_EQUAL ? 1 : op == ComparisonOperator.BIGGER ? 2 : 3;
        // Negation takes the opposite entry: LT at 0 becomes GTE at 3, and LTE becomes GT.
        return criterion(fid, names[negate ? 3 - index : index], literal(value, type));
    }
  }

  private static String criterion(String fid, String op, String value) {
    // The value sits in single quotes, so a value containing a quote is not pushed.
    return value == null || value.contains("'") ? null : "{" + fid + "." + op + ".'" + value + "'}";
  }

  /** A literal in QuickBase's form for the column type (dates as milliseconds, checkboxes 1/0), or null. */
  private static String literal(Expression e, int type) {
    if (!(e instanceof LiteralExpression)) {
      return null;
    }
    String text = ((LiteralExpression) e).getText();
    try {
      if (type == Types.DATE || type == Types.TIMESTAMP) {
        return String.valueOf(RowEvaluator.millis(text));
      }
    } catch (DriverException error) {
      return null;
    }
    return type == Types.BOOLEAN ? (StringUtils.toBoolean(text, false) ? "1" : "0") : text;
  }
}
