package ZentaVan;

/**
 * A condition: true, false or unknown for a row.
 */
public abstract class Predicate extends Expression {
}
