package ZentaVan;

/**
 * Declares no members; all behaviour comes from SQLException2.
 */
public class QuickbaseError extends SQLException2 {
}
