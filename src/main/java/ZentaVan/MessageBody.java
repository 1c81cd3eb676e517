package ZentaVan;

/**
 * Body part of CompositeMessage and QueryMessage: any one element, kept as read.
 */
class MessageBody extends AsnElement {
}
