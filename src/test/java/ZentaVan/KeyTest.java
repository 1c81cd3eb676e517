/*
 * Checks key and provider helpers against the JDK's own crypto. DsaKeyData rebuilds DSA keys from
 * generated domain parameters and a private value. EdDsaPrivateKey turns an Ed25519 seed into
 * PKCS#8 bytes that KeyFactory decodes. ReflectiveProviderFactory forwards calls by name to a
 * provider class. Each key check ends in a sign-then-verify round trip through signs.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.security.*;
import java.security.interfaces.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class KeyTest {
    /**
     * Signs the fixed bytes 1, 2, 3 with one key, then verifies them with the other on the same
     * Signature object, so it returns true when the verifier accepts what the signer produced.
     */
    private static boolean signs(String algorithm, PrivateKey signer, PublicKey verifier) throws Exception {
        Signature s = Signature.getInstance(algorithm);
        s.initSign(signer);
        s.update(new byte[] {1, 2, 3});
        byte[] signature = s.sign();
        s.initVerify(verifier);
        s.update(new byte[] {1, 2, 3});
        return s.verify(signature);
    }

    @Test
    void dsaKeyDataBuildsKeysFromThePrivateValue() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        DSAPrivateKey jdk = (DSAPrivateKey) pair.getPrivate();
        DsaKeyData data = new DsaKeyData();
        data.prime = jdk.getParams().getP();
        data.subprime = jdk.getParams().getQ();
        data.generator = jdk.getParams().getG();
        data.privateKeyValue = jdk.getX();
        // initKeys derives publicKeyValue and both JDK key objects from prime, subprime, generator
        // and the private value; the derived y must equal the one the JDK generated for the pair.
        data.initKeys(null);
        assertEquals(((DSAPublicKey) pair.getPublic()).getY(), data.publicKeyValue);
        // keySizeBits reports 2048 for parameters generated with a 2048-bit initialize call.
        assertEquals(2048, data.keySizeBits());
        assertTrue(signs("SHA256withDSA", data.privateKey, data.publicKey));
        // With the generator cleared, initKeys fails with ArchiveException code 280 rather than
        // building keys.
        data.generator = null;
        assertEquals(280, assertThrows(ArchiveException.class, () -> data.initKeys(null)).getCode());
    }

    @Test
    void edDsaPrivateKeyEncodesPkcs8ThatTheJdkAccepts() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] seed = ((EdECPrivateKey) pair.getPrivate()).getBytes().orElseThrow();
        byte[] x509 = pair.getPublic().getEncoded();
        // The last 32 bytes of the X.509 encoding are the raw Ed25519 public key, since that
        // curve's key has a fixed length at the end of the encoding.
        EdDsaPrivateKey key = new EdDsaPrivateKey(seed, Arrays.copyOfRange(x509, x509.length - 32, x509.length),
            "Ed25519", new CurveParameters("Ed25519"));
        PrivateKey decoded = KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
        assertTrue(signs("Ed25519", decoded, pair.getPublic()));
    }

    /**
     * Provider has no getAsymmetricAlgorithm method, so the factory's reflective call for RSA
     * fails with the message asserted below.
     */
    public static class Provider {
        public SymmetricAlgorithm getSymmetricAlgorithm(String name) {
            return new DesCipherSpec();
        }

        public List<String> getAsymmetricAlgorithms() {
            return List.of("DSA", "Ed25519");
        }
    }

    @Test
    void reflectiveFactoryForwardsToTheNamedClass() throws Exception {
        ReflectiveProviderFactory factory = new ReflectiveProviderFactory(Provider.class.getName());
        assertTrue(factory.getSymmetricAlgorithm("DES") instanceof DesCipherSpec);
        assertEquals(List.of("DSA", "Ed25519"), factory.getAsymmetricAlgorithms());
        assertEquals("Could not create instance of asymmetric algorithm \"RSA\": Could not call method "
            + "\"getAsymmetricAlgorithm\": method does not exist.",
            assertThrows(ProviderException.class, () -> factory.getAsymmetricAlgorithm("RSA")).getMessage());
        assertThrows(ClassNotFoundException.class, () -> new ReflectiveProviderFactory("ZentaVan.NoSuchProvider"));
    }
}
