package ZentaVan;

/**
 * A nested record stored in a slot of RecordFields.
 */
class ValueB extends AbstractRecord {
}
