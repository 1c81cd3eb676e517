package ZentaVan;

/**
 * Writes an expression of the syntax tree back as SQL text.
 */
public class ExpressionFormatter {
  private static final ExpressionFormatter INSTANCE = new ExpressionFormatter();

  public static ExpressionFormatter getInstance() {
    return INSTANCE;
  }

  public String format(Expression expression) {
    if (expression instanceof LiteralExpression) {
      LiteralExpression literal = (LiteralExpression) expression;
      return literal.getType() == LiteralType.STRING ? "'" + literal.getText().replace("'", "''") + "'" : literal.getText();
    }
    if (expression instanceof ParameterExpression) {
      return "?";
    }
    if (expression instanceof AsteriskColumn) {
      return "*";
    }
    if (expression instanceof FunctionCall) {
      StringBuilder text = new StringBuilder(((FunctionCall) expression).getName()).append('(');
      for (Expression argument : ((FunctionCall) expression).getArguments()) {
        text.append(text.charAt(text.length() - 1) == '(' ? "" : ", ").append(format(argument));
      }
      return text.append(')').toString();
    }
    if (!(expression instanceof ColumnExpression)) {
      return String.valueOf(expression);
    }
    ColumnExpression column = (ColumnExpression) expression;
    return (column.getQualifier() == null ? "" : column.getQualifier() + ".") + column.getName();
  }
}
