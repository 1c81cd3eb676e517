package ZentaVan;

/**
 * An element held in an ElementList.
 */
class ElementValue {
}
