package ZentaVan;

/**
 * Body part of PacketHeader2: any one element, kept as read.
 */
class BodyCodec extends AsnElement {
}
