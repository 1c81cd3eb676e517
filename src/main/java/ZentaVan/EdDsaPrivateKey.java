/*
 * A PrivateKey that keeps an EdDSA seed, its public key, a curve name and curve parameters.
 * getEncoded packs the seed and public key into a PrivateKeyInfo, using an algorithm looked up
 * from the parameters' identifier.
 */
package ZentaVan;

import java.security.PrivateKey;

class EdDsaPrivateKey implements PrivateKey
{
    private byte[] seed;
    private byte[] publicKey;
    private String curveName;
    private CurveParameters parameters;

    public EdDsaPrivateKey(byte[] seed, byte[] publicKey, String curveName, CurveParameters parameters)
    {
        this.parameters = parameters;
        this.seed = seed;
        this.publicKey = publicKey;
        this.curveName = curveName;
    }

    /**
     * The size comes from the seed length, e.g. a 32-byte seed gives 256 bits; a null seed gives
     * 0.
     */
    public int keySizeBits()
    {
        return seed == null ? 0 :
            seed.length * Byte.SIZE;
    }

    @Override
    public String getFormat()
    {
        return "";
    }

    @Override
    public byte[] getEncoded()
    {
        // Needs non-null parameters, because the algorithm id is looked up from
        // parameters.getIdentifier().
        PrivateKeyInfo key = new PrivateKeyInfo();
        key.algorithm =
            AlgorithmIds.lookup(parameters.getIdentifier());
        key.privateKey = seed;
        key.publicKey = publicKey;
        return key.encode();
    }

    public byte[] getSeed()
    {
        return this.seed;
    }

    @Override
    public String getAlgorithm()
    {
        return "EdDSA";
    }

    public CurveParameters getParameters()
    {
        return this.parameters;
    }
}
