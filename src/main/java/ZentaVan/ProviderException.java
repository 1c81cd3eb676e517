package ZentaVan;

/**
 * Error of a crypto provider factory.
 */
public class ProviderException extends Exception {
    /**
     * Carries only a message, with no cause.
     */
    public ProviderException(String message) {
        super(message);
    }
}
