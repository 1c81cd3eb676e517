package ZentaVan;

/**
 * A query used as a value, e.g. the right side of IN (SELECT ...).
 */
public class SubqueryExpression extends Expression {
  /**
   * The wrapped query, kept as given and returned unchanged by getQuery.
   */
  private final Query query;

  public SubqueryExpression(Query query) {
    this.query = query;
  }

  public Query getQuery() {
    return query;
  }
}
