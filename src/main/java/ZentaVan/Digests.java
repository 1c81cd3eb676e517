package ZentaVan;

import java.security.MessageDigest;

/**
 * Message digests by their standard algorithm name.
 */
public final class Digests {
  private Digests() {
  }

  public static Object hash(String algorithm, byte[] input) throws Exception {
    // Gets a new MessageDigest on each call, so calls share no state. An unknown name throws
    // NoSuchAlgorithmException.
    return MessageDigest.getInstance(algorithm).digest(input);
  }
}
