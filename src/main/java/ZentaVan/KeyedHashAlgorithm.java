package ZentaVan;

/**
 * A keyed hash algorithm a provider hands out.
 */
public abstract class KeyedHashAlgorithm {
}
