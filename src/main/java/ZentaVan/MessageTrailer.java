package ZentaVan;

/**
 * Trailer part of CompositeMessage and QueryMessage: any one element, kept as read.
 */
class MessageTrailer extends AsnElement {
}
