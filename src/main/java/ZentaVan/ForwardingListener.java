package ZentaVan;

/**
 * <p>An adapter that is used by the driver to pass data
 * to an external listener.</p>
 */
public class ForwardingListener implements ResultListener {
	private ConversionEngine engine = null;
	// Private fields.
	private ConversionListener listener = null;
	/**
	 * <p>ForwardingListener constructor.</p>
	 */
	public ForwardingListener() {
		this(null);
	}
	/**
	 * <p>ForwardingListener constructor.</p>
	 * @param listener The listener.
	 */
	public ForwardingListener(ConversionListener listener) {
		this(listener, null);
	}
	/**
	 * <p>ForwardingListener constructor.</p>
	 * @param listener The listener.
	 * @param owner The owner.
	 */
	public ForwardingListener(ConversionListener listener, Object owner) {
		this.listener = listener;
		// Create an instance of the conversion component.
		try {
			// The engine reports back to this adapter; when no owner is given, the adapter itself
			// is the owner.
			engine = new ConversionEngine(this, owner == null ? this : owner);
			// Defaults are applied with configuring set; an ArchiveException from any setter is
			// swallowed and leaves the remaining defaults unapplied.
			engine.configuring = true;
			engine.setOverwrite(false);
			engine.setInputFormat("");
			engine.setOutputMode(4);
			engine.setInputMode(0);
			engine.setOutputFile("");
			engine.setInputFile("");
			engine.setOutputFormat("");
		} catch (ArchiveException e) {
			// ignore.
		}
		// Also reached after a swallowed ArchiveException, so a partly configured engine still
		// leaves configuring mode.
		engine.configuring = false;
	}
	/**
	 * <p>Converts the given data.</p>
	 * @param inputData The data to convert.
	 * @return The converted data.
	 */
	public String convert(String inputData) {
		try {
			return engine.convert(inputData);
		} catch (ArchiveException e) {
			// The ArchiveException is wrapped in a ComponentException, which keeps its error
			// code.
			throw new ComponentException(e);
		}
	}
	// Interface implementation.
	@Override
	public void entryErrors(int code, boolean[] flags) {
		// Each relay forwards only when a listener was supplied; otherwise the event is dropped.
		if (listener != null)
			listener.onFlags(code, flags);
	}
	@Override
	public void done(int value) {
		if (listener != null)
			listener.onCode(value);
	}
	@Override
	public void entryCorrupted(String data, int index, int offset, String value, boolean[] flags) {
		if (listener != null)
			listener.onRange(data, index, offset, value, flags);
	}
	@Override
	public void fieldsRead(String[] names, boolean[] flags) {
		if (listener != null)
			listener.onNames(names, flags);
	}
	@Override
	public void transferred(byte[] fieldId, String locale, long contentLength, int state) {
		if (listener != null)
			listener.onBlob(fieldId, locale, contentLength, state);
	}
}
