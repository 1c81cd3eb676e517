package ZentaVan;

/**
 * Body part of CompositeCodec: any one element, kept as read.
 */
class CompositeCodecBody extends AsnElement {
}
