package ZentaVan;

/**
 * A ? parameter of a statement, numbered from 1 in the order it appears.
 */
public class ParameterExpression extends Expression {
  private final int index;

  public ParameterExpression(int index) {
    this.index = index;
  }

  /**
   * Numbered like JDBC parameter indexes, so 1 is the first ?.
   */
  public int getIndex() {
    return index;
  }
}
