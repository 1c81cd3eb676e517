package ZentaVan;

/**
 * Body part of VersionedMessage: any one element, kept as read.
 */
class VersionedMessageBody extends AsnElement {
}
