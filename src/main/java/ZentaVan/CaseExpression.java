package ZentaVan;

import java.util.List;

/**
 * CASE [operand] WHEN w THEN t ... [ELSE e] END: with an operand, the first WHEN value equal to
 * it picks its THEN; without one, the first WHEN condition that holds. ELSE (or NULL) otherwise.
 */
public class CaseExpression extends Expression {
  /**
   * Null for the searched form, which tests each WHEN as a condition of its own.
   */
  private final Expression operand;
  /**
   * Parallel to thens: whens.get(i) picks thens.get(i). Both lists are stored as given, not
   * copied.
   */
  private final List<Expression> whens;
  private final List<Expression> thens;
  private final Expression otherwise;

  public CaseExpression(Expression operand, List<Expression> whens, List<Expression> thens, Expression otherwise) {
    this.operand = operand;
    this.whens = whens;
    this.thens = thens;
    this.otherwise = otherwise;
  }

  /** The value compared with each WHEN, or null for conditions. */
  public Expression getOperand() {
    return operand;
  }

  public List<Expression> getWhens() {
    return whens;
  }

  public List<Expression> getThens() {
    return thens;
  }

  /** The ELSE value, or null. */
  public Expression getElse() {
    return otherwise;
  }
}
