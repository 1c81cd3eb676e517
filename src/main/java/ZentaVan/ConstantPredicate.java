package ZentaVan;

/**
 * A condition with a fixed value, TRUE or FALSE.
 */
public class ConstantPredicate extends Predicate {
  private final boolean value;

  public ConstantPredicate(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }
}
