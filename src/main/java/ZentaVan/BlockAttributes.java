package ZentaVan;

/**
 * Second header part of TaggedBlock: any one element, kept as read.
 */
class BlockAttributes extends AsnElement {
}
