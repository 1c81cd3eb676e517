package ZentaVan;

/**
 * Shared constants of the DER structures and ciphers.
 */
final class EmptyBytes {
    /** The shared empty byte array that byte fields start with. */
    public static final byte[] EMPTY = new byte[0];

    /** DES is deprecated: DesCipherSpec builds its transforms only once this is set. */
    public static boolean desAllowed = false;

    /**
     * desAllowed is static, so setting it affects every user in the process.
     */
    private EmptyBytes() {
    }
}
