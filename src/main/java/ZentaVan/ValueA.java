package ZentaVan;

/**
 * A nested record stored in a slot of RecordFields.
 */
class ValueA extends AbstractRecord {
}
