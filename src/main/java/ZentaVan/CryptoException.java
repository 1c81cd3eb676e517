package ZentaVan;

/**
 * Checked error of the symmetric algorithms and their transforms.
 */
public class CryptoException extends Exception {
    /**
     * Carries only a message; no cause is attached.
     */
    public CryptoException(String message) {
        super(message);
    }
}
