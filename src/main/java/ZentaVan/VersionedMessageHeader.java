package ZentaVan;

/**
 * Header part of VersionedMessage: any one element, kept as read.
 */
class VersionedMessageHeader extends AsnElement {
}
