package ZentaVan;

/**
 * Receives status notifications.
 */
public interface StatusListener {
	
	/**
	 * @param status the status code
	 * @param message optional descriptive message for the status
	 */
	void statusChanged(int status, String message);
	void report(int code, String message);

	void report(long value, int code);
}
