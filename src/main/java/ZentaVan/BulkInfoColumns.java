package ZentaVan;

/**
 * The extra columns a bulk write reports; registered for the connector, with none of its own.
 */
public class BulkInfoColumns {
}
