/*
 * Holds one sort key as parsed; its parts are kept as given and are never checked or normalized.
 */
package ZentaVan;

/**
 * An ORDER BY item: the expression, ASC or DESC, and optional NULLS FIRST/LAST and collation.
 */
public class OrderItem extends BaseSqlNode {
  private final Expression expression;
  /**
   * Kept as written; a null direction means none was given.
   */
  private final String direction;
  /**
   * The NULLS FIRST or LAST text, or null when the clause is absent.
   */
  private final String nulls;
  private final String collation;

  public OrderItem(Expression expression, String direction, String nulls, String collation) {
    this.expression = expression;
    this.direction = direction;
    this.nulls = nulls;
    this.collation = collation;
  }

  public Expression getExpression() {
    return expression;
  }

  public String getDirection() {
    return direction;
  }

  /**
   * Case is ignored, so "desc" counts; a null or "ASC" direction gives false, which means
   * ascending.
   */
  public boolean isDescending() {
    return "DESC".equalsIgnoreCase(direction);
  }

  public String getNulls() {
    return nulls;
  }

  public String getCollation() {
    return collation;
  }
}
