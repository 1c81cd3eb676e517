package ZentaVan;

/**
 * Common base type of the QuickBase helpers.
 */
abstract class HelperBase {
}
