package ZentaVan;

/**
 * A random number generator a provider hands out.
 */
public abstract class RandomNumberGenerator {
}
