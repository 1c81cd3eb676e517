package ZentaVan;

/**
 * Header part of PacketHeader2: any one element, kept as read.
 */
class HeaderCodec extends AsnElement {
}
