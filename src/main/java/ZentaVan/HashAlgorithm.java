package ZentaVan;

/**
 * A hash algorithm a provider hands out.
 */
public abstract class HashAlgorithm {
}
