package ZentaVan;

/**
 * Evaluates a query over one table definition.
 */
public interface Evaluator {
}
