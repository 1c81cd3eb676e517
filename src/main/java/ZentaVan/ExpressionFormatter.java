/*
 * Turns syntax nodes back into SQL text by testing the node type in turn and recursing into the
 * children through format. list joins sibling nodes with commas and adds select aliases. The
 * single shared instance keeps no state.
 */
package ZentaVan;

import java.util.List;

/**
 * Writes syntax nodes back as SQL text: expressions, FROM items and queries.
 */
public final class ExpressionFormatter {
  /** The SQL of each ComparisonOperator, by its ordinal. */
  private static final String[] SYMBOLS = { "IN", "=", "<>", "<", "<=", ">", ">=", "CONTAINS", "LIKE", "IS NULL" };
  private static final ExpressionFormatter INSTANCE = new ExpressionFormatter();

  private ExpressionFormatter() {
  }

  public static ExpressionFormatter getInstance() {
    return INSTANCE;
  }

  public String format(BaseSqlNode e) {
    // Absent optional parts, such as a missing operand, format as empty text.
    if (e == null) {
      return "";
    }
    if (e instanceof CompoundQuery) {
      return e.toString();
    }
    if (e instanceof Query) {
      Query q = (Query) e;
      // Clauses are written in SQL order, and each appears only when set, e.g. SELECT DISTINCT
      // Name FROM T WHERE ... LIMIT 10.
      StringBuilder sql = new StringBuilder("SELECT ").append(q.isDistinct() ? "DISTINCT " : "");
      sql.append(list(q.getSelectItems(), true));
      // getTable is only the test; every item of getTables is listed, separated by commas.
      sql.append(q.getTable() == null ? "" : " FROM " + list(q.getTables(), false));
      sql.append(q.getWhere() == null ? "" : " WHERE " + format(q.getWhere()));
      sql.append(q.getGroupBy().isEmpty() ? "" : " GROUP BY " + list(q.getGroupBy(), false));
      Predicate having = q instanceof SelectQuery ? ((SelectQuery) q).getHaving() : null;
      sql.append(having == null ? "" : " HAVING " + format(having));
      sql.append(q.getOrderBy().isEmpty() ? "" : " ORDER BY " + list(q.getOrderBy(), false));
      sql.append(q.getLimit() == null ? "" : " LIMIT " + format(q.getLimit()));
      return sql.append(q.getOffset() == null ? "" : " OFFSET " + format(q.getOffset())).toString();
    }
    if (e instanceof TableReference) {
      TableReference t = (TableReference) e;
      // A source is a parenthesized subquery, a parenthesized bracketed source, or a name with an
      // optional schema prefix.
      String text = t.isSubquery() ? "(" + format(t.getQuery()) + ")" : t.isBracketed() ? "(" + format(t.getBracketed()) + ")"
          : (t.getSchema() == null ? "" : t.getSchema() + ".") + t.getName();
      text += t.getAlias() == null ? "" : " " + t.getAlias();
      Join join = t.getJoin();
      if (join != null) {
        // The right side is formatted recursively, so a chain of joins prints in full; ON and
        // USING are each added only when present.
        text += (join.isNatural() ? " NATURAL " : " ") + join.getType() + " JOIN " + format(join.getRight())
            + (join.getCondition() == null ? "" : " ON " + format(join.getCondition()))
            + (join.getUsing() == null ? "" : " USING (" + String.join(", ", join.getUsing()) + ")");
      }
      return text;
    }
    if (e instanceof OrderItem) {
      return format(((OrderItem) e).getExpression()) + " " + ((OrderItem) e).getDirection();
    }
    if (e instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) e;
      // Each binary predicate is wrapped in parentheses, so nesting keeps its grouping: (A = 1 AND
      // (B = 2 OR C = 3)).
      return "(" + format(p.getLeft()) + " " + p.getOperator().toString().toUpperCase() + " " + format(p.getRight()) + ")";
    }
    if (e instanceof NotPredicate) {
      return "NOT " + format(((NotPredicate) e).getOperand());
    }
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      // SYMBOLS is indexed by the comparator's ordinal, so its order must follow
      // ComparisonOperator's declaration; comparisons get no parentheses.
      return format(c.getLeft()) + " " + SYMBOLS[c.getComparator().ordinal()] + " " + format(c.getRight());
    }
    if (e instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression) e;
      return format(b.getLeft()) + " " + b.getOperatorText() + " " + format(b.getRight());
    }
    if (e instanceof CompositeExpression) {
      return "(" + list(java.util.Arrays.asList(((CompositeExpression) e).getOperands()), false) + ")";
    }
    if (e instanceof SubqueryExpression) {
      return "(" + format(((SubqueryExpression) e).getQuery()) + ")";
    }
    if (e instanceof LiteralExpression) {
      LiteralExpression l = (LiteralExpression) e;
      // String literals are quoted with inner quotes doubled, so O'Brien becomes 'O''Brien'; other
      // literals print their text.
      return l.getType() == LiteralType.STRING ? "'" + l.getText().replace("'", "''") + "'" : l.getText();
    }
    if (e instanceof ParameterExpression) {
      return "?";
    }
    if (e instanceof FunctionCall) {
      return ((FunctionCall) e).getName() + "(" + list(((FunctionCall) e).getArguments(), false) + ")";
    }
    if (e instanceof CaseExpression) {
      CaseExpression c = (CaseExpression) e;
      StringBuilder text = new StringBuilder("CASE").append(c.getOperand() == null ? "" : " " + format(c.getOperand()));
      for (int i = 0; i < c.getWhens().size(); i++) {
        text.append(" WHEN ").append(format(c.getWhens().get(i))).append(" THEN ").append(format(c.getThens().get(i)));
      }
      return text.append(c.getElse() == null ? "" : " ELSE " + format(c.getElse())).append(" END").toString();
    }
    // Any node not matched above must be a SelectItem, or the cast throws; columns and asterisks
    // print qualifier and name, and other items print their expression.
    SelectItem item = (SelectItem) e;
    return item instanceof ColumnExpression || item instanceof AsteriskColumn
        ? (item.getQualifier() == null ? "" : item.getQualifier() + ".") + item.getName() : format(item.getExpression());
  }

  private String list(List<? extends BaseSqlNode> nodes, boolean aliases) {
    StringBuilder text = new StringBuilder();
    for (BaseSqlNode node : nodes) {
      text.append(text.length() == 0 ? "" : ", ").append(format(node));
      // Aliases are written only for select lists, and a column aliased to its own exact name
      // prints bare, so Name AS Name gives Name.
      if (aliases && node instanceof SelectItem && ((SelectItem) node).hasAlias() && !(node instanceof ColumnExpression
          && ((SelectItem) node).getAlias().equals(((SelectItem) node).getName()))) {
        text.append(" AS ").append(((SelectItem) node).getAlias());
      }
    }
    return text.toString();
  }
}
