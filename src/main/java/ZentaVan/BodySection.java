package ZentaVan;

/**
 * Body part of RequestSerializer: any one element, kept as read.
 */
class BodySection extends AsnElement {
}
