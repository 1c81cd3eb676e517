package ZentaVan;

/**
 * An asymmetric algorithm a provider hands out.
 */
public abstract class AsymmetricAlgorithm {
}
