/*
 * Holds the one operand a NOT condition negates, fixed when it is built.
 */
package ZentaVan;

/**
 * NOT condition.
 */
public class NotPredicate extends Predicate {
  private final Expression operand;

  public NotPredicate(Expression operand) {
    this.operand = operand;
  }

  public Expression getOperand() {
    return operand;
  }
}
