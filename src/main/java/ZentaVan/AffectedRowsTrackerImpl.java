package ZentaVan;

/**
 * Counts the rows a write changed; registered for the connector.
 */
public class AffectedRowsTrackerImpl {
}
