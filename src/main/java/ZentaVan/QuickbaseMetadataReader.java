package ZentaVan;

/**
 * Reads QuickBase table metadata for the XML API operations.
 */
public class QuickbaseMetadataReader {
}
