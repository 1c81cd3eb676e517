/*
 * Wraps an ExpressionEngine that reports back to this adapter, which forwards each error, data and
 * event callback to an optional listener. The engine is set up once in the constructor with strict
 * mode off, level 0 and an empty prefix. After that, convert evaluates expressions through the
 * engine. Any ArchiveException, from setup or from evaluation, is rethrown as a
 * ComponentException.
 */
package ZentaVan;

/***************************************************************************************************

	Adapts the ExpressionEngine class into an implementation of the EngineListener
	interface.

*/
public class CallbackEngineAdapter implements EngineListener {

/***************************************************************************************************

	Private Member Fields

*/
	private ExpressionEngine engine = null;
	private EngineListener listener = null;


/***************************************************************************************************

	Constructors

*/
	public CallbackEngineAdapter() {
		this(null);
	}


	public CallbackEngineAdapter(EngineListener callback) {
		this(callback, null);
	}


	public CallbackEngineAdapter(EngineListener callback, Object hostObject) {

		listener = callback;

		try {
			// When no host object is given, the adapter itself serves as the host.
			engine = new ExpressionEngine(this, hostObject == null ? this : hostObject);
			// The initializing flag stays raised while the setup calls run and is lowered only
			// after all of them succeed; a failure throws before it is cleared.
			engine.initializing = true;
			engine.setStrict(false);
			engine.setLevel(0);
			engine.setPrefix("");
		}
		catch(ArchiveException ex) {
			throw new ComponentException(ex);
		}

		engine.initializing = false;
	}


/***************************************************************************************************

	Public Member Functions

*/
	public String convert(String expression) {

		try {
			return engine.evaluate(expression);
		}
		catch (ArchiveException e) {
			throw new ComponentException(e);
		}
	}


/***************************************************************************************************

	Adapter Event Implementations

*/
	@Override
	public void onError(int errorCode, String errorMessage) {

		// Callbacks are dropped silently when no listener was given.
		if (listener != null)
			listener.onError(errorCode, errorMessage);
	}


	@Override
	public void onData(byte[] documentData) {

		if (listener != null)
			listener.onData(documentData);
	}


	@Override
	public void onEvent(int type, String source, int depth, String elementName, String propertyName, String message, int line) {

		if (listener != null)
			listener.onEvent(type, source, depth, elementName, propertyName, message, line);
	}
}
