package ZentaVan;

/**
 * Options part of QueryMessage: any one element, kept as read.
 */
class MessageOptions extends AsnElement {
}
