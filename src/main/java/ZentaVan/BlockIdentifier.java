package ZentaVan;

/**
 * First header part of TaggedBlock: any one element, kept as read.
 */
class BlockIdentifier extends AsnElement {
}
