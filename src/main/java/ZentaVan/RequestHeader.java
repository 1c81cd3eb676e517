package ZentaVan;

/**
 * Request header of SerializedMessage: any one element, kept as read.
 */
class RequestHeader extends AsnElement {
}
