package ZentaVan;

/**
 * A condition that is always true or always false. The parser makes none yet.
 */
public class ConstantPredicate extends Predicate {
}
