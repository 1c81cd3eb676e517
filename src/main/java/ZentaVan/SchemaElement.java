package ZentaVan;

/**
 * Base of the schema element descriptors, such as AbstractDataType.
 */
abstract class SchemaElement {
}
