package ZentaVan;

/**
 * Reports a status either as a code with a message or as a numeric value with a code.
 */
public interface StatusListener {
	void report(int code, String message);

	void report(long value, int code);
}
