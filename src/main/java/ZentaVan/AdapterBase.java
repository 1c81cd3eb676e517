package ZentaVan;

/**
 * Base of the adapters.
 */
class AdapterBase {
}
