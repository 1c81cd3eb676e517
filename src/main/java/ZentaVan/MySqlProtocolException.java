/*
 * Checked exception that carries a numeric protocol error code beside its message; toString shows
 * the code first, for example "[7] MySQL protocol error: x".
 */
package ZentaVan;

public class MySqlProtocolException extends Exception {

    private int errorCode;

    public MySqlProtocolException(int errorCode, String message) {
        // Delegates with a null cause.
        this(errorCode, message, null);
    }

    public MySqlProtocolException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {

        return errorCode;
    }

    @Override
    public String toString() {

        return "[" + getErrorCode() + "] MySQL protocol error: " + getMessage();
    }
}
