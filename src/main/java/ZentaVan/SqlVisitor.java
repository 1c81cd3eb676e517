package ZentaVan;

/**
 * A visitor that statement nodes accept.
 */
public interface SqlVisitor {
}
