/*
 * Abstract source of crypto algorithms: a subclass gives its name and returns asymmetric, hash,
 * keyed hash, symmetric and random number algorithms by name, and reports failure as
 * ProviderException.
 */
package ZentaVan;

import java.util.List;

/**
 * A source of crypto algorithms by name.
 */
abstract class ProviderFactory {
    public abstract String getName();

    public abstract AsymmetricAlgorithm getAsymmetricAlgorithm(String name) throws ProviderException;

    /**
     * A raw List; its element type is left to each subclass.
     */
    public abstract List getAsymmetricAlgorithms() throws ProviderException;

    public abstract HashAlgorithm getHashAlgorithm(String name) throws ProviderException;

    public abstract KeyedHashAlgorithm getKeyedHashAlgorithm(String name) throws ProviderException;

    public abstract RandomNumberGenerator getRandomNumberGenerator(String name) throws ProviderException;

    public abstract SymmetricAlgorithm getSymmetricAlgorithm(String name) throws ProviderException;
}
