package ZentaVan;

/**
 * One item of an Encoder: any one element, kept as read.
 */
class DataItem extends AsnElement {
}
