package ZentaVan;

/**
 * Declares no members; all behaviour comes from DriverException.
 */
public class QuickbaseError extends DriverException {
}
