package ZentaVan;

/**
 * Format part of RequestSerializer: any one element, kept as read.
 */
class FormatSection extends AsnElement {
}
