package ZentaVan;

/**
 * <p>An adapter that passes the events of the zip component
 * to an external listener.</p>
 */
public class ZipAdapter implements ZipListener {
	private ZipComponent zipWriter = null;
	// Private fields.
	private ZipEventListener listener = null;
	/**
	 * <p>ZipAdapter constructor.</p>
	 */
	public ZipAdapter() {
		// With no listener, every relayed event is dropped.
		this(null);
	}
	/**
	 * <p>ZipAdapter constructor.</p>
	 * @param listener The listener.
	 */
	public ZipAdapter(ZipEventListener listener) {
		// With no owner, the adapter itself becomes the component's owner.
		this(listener, null);
	}
	/**
	 * <p>ZipAdapter constructor.</p>
	 * @param listener The listener.
	 * @param owner The owner.
	 */
	public ZipAdapter(ZipEventListener listener, Object owner) {
		this.listener = listener;
		// Create an instance of the zip component.
		try {
			// The component reports back to this adapter; when no owner is given, the adapter
			// itself is the owner.
			zipWriter = new ZipComponent(this, owner == null ? this : owner);
			// Defaults: no overwrite, no recursion, compression level 0, zip archives, encryption
			// off with AES128 preset, empty password and certificate, unsigned, and SHA256 as the
			// hash.
			zipWriter.configuring = true;
			zipWriter.setOverwrite(false);
			zipWriter.setRecurse(false);
			// setCompressionLevel and setArchiveType throw on values outside their ranges. If a
			// setter throws, the setters after it are skipped and keep the component's own values.
			zipWriter.setCompressionLevel(0);
			zipWriter.setIncludeDirectories(false);
			zipWriter.setArchiveType("zip");
			zipWriter.setEncrypted(false);
			zipWriter.setEncryptionAlgorithm("AES128");
	    	zipWriter.setPassword("");
	    	// setPassword and setPasswordBytes write the same Password setting, so the later call
	    	// wins. The same holds for the two certificate setters.
	    	zipWriter.setPasswordBytes(new byte[0]);
	    	zipWriter.setCertificate("");
	    	zipWriter.setCertificateBytes(new byte[0]);
	    	zipWriter.setSigned(false);
	    	zipWriter.setHashAlgorithm("SHA256");
		} catch (ArchiveException e) {
			// ignore.
		}
		// Also reached after a swallowed ArchiveException, so a partly configured component still
		// leaves configuring mode.
		zipWriter.configuring = false;
	}
	/**
	 * <p>Packs the file or directory at the given path into an archive.</p>
	 * @param path The file or directory to pack.
	 * @return The path of the archive.
	 */
	public String convert(String path) {
		try {
			// The checked ArchiveException is wrapped so that convert declares no checked
			// exception.
			return zipWriter.convert(path);
		} catch (ArchiveException e) {
			// throw error.
			throw new ComponentException(e);
		}
	}
	// Interface implementation.
	@Override
	public void relayEntry(int operation, String fileName) {
		// Each relay forwards only when a listener was supplied; otherwise the event is dropped.
		if (listener != null)
			listener.onEntry(operation, fileName);
	}
	@Override
	public void relayFiles(String archivePath, String archiveType, String encodingType,
		String[] fileNames) {
		if (listener != null)
			listener.onFiles(archivePath, archiveType, encodingType, fileNames);
	}
	@Override
	public void relayProgress(long filesTotal, int bytesTotal, int bytesDone, boolean[] cancel) {
		// The cancel array is passed by reference, so anything the listener stores in it reaches
		// the caller.
		if (listener != null)
			listener.onProgress(filesTotal, bytesTotal, bytesDone, cancel);
	}
	@Override
	public void relayMessage(String message1, String message2, String message3) {
		if (listener != null)
			listener.onMessage(message1, message2, message3);
	}
	@Override
	public void relayDetail(String message, String message2, String filePath, String message4) {
		if (listener != null)
			listener.onDetail(message, message2, filePath, message4);
	}
	@Override
	public void relayWarning(String fileName) {
		if (listener != null)
			listener.onWarning(fileName);
	}
	@Override
	public void relayCount(String archivePath, String archiveType, int count) {
		if (listener != null)
			listener.onCount(archivePath, archiveType, count);
	}
}
