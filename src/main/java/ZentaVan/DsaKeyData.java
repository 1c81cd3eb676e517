/*
 * Holds DSA domain parameters and key values and turns them into JCA keys. After the fields are
 * set, initKeys checks them, derives the public value if only the private one is given, and builds
 * the public and private keys through a DSA KeyFactory.
 */
package ZentaVan;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

class DsaKeyData extends AsymmetricKeyData
{	
	public BigInteger privateKeyValue = null;
	public BigInteger prime = null;
	public BigInteger subprime = null;
	public BigInteger generator = null;
	public BigInteger publicKeyValue = null;
	
	public DsaKeyData()
	{
		keyType = 2;
	}
	
	public void initKeys(String cryptoProvider)
	{
		if (prime == null || subprime == null || generator == null)
		{
			throw new ArchiveException(280, "DSA key data is missing one or more parameters.");
		}

		if (publicKeyValue == null && privateKeyValue == null)
		{
			throw new ArchiveException(280, "DSA key data contained no public or private values.");
		}

		if (publicKeyValue == null)
		{
			// Derives y = g^x mod p from the private value; for example, g=2, x=3, p=7 gives 8 mod
			// 7 = 1.
			publicKeyValue = generator.modPow(privateKeyValue, prime);
		}
		
		try
		{
			KeyFactory factory = keyFactory("DSA", cryptoProvider);
			
	        if (publicKeyValue != null)
	        {
				publicKey = factory.generatePublic(
					new DSAPublicKeySpec(
						publicKeyValue,
						prime,
						subprime,
						generator));
			}

			if (privateKeyValue != null)
			{
				privateKey = factory.generatePrivate(
					new DSAPrivateKeySpec(
						privateKeyValue,
						prime,
						subprime,
						generator));
	        }
		}
		catch (Exception e)
		{
			throw new ArchiveException(280, "Could not validate DSA key data.");
		}			
	}
			
	@Override
	public int keySizeBits()
	{
		// The size is the bit length of the prime, or 0 until the prime is set.
		return (prime != null)?prime.bitLength():0;
	}
}
