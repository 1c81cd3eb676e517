package ZentaVan;

/**
 * Header part of CompositeCodec: any one element, kept as read.
 */
class CompositeCodecHeader extends AsnElement {
}
