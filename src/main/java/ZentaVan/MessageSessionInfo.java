package ZentaVan;

/**
 * Session info of SerializedMessage: any one element, kept as read.
 */
class MessageSessionInfo extends AsnElement {
}
