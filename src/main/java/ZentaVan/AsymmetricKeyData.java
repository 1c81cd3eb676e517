package ZentaVan;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Key material of an asymmetric algorithm and the java.security keys built from it.
 */
abstract class AsymmetricKeyData {
    /** The key type (DSA is 2). */
    protected int keyType;
    /** The public key, once built. */
    public PublicKey publicKey;
    /** The private key, once built. */
    public PrivateKey privateKey;

    /** The key factory of the named provider, or of the default providers when none is named. */
    protected static KeyFactory keyFactory(String algorithm, String provider) throws GeneralSecurityException {
        // An empty provider name uses the default providers. A named provider that is not
        // installed makes KeyFactory throw NoSuchProviderException.
        return StringUtils.isEmpty(provider) ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
    }

    public abstract int keySizeBits();
}
