package ZentaVan;

/**
 * Header part of CompositeMessage: any one element, kept as read.
 */
class MessageHeader extends AsnElement {
}
