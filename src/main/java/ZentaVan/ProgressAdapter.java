/*
 * Forwards only transfer progress from ResultListener to an ArchiveListener, passing the running
 * sum and the delta. The corruption, field, error and done callbacks do nothing.
 */
package ZentaVan;

class ProgressAdapter implements ResultListener {

	ArchiveListener sink = null;
	
	public ProgressAdapter(ArchiveListener sink) {
		this.sink = sink;
	}
	
	@Override
	public void transferred(byte[] data, String location, long sum, int delta) {
	
		// With a null sink, progress reports are dropped.
		if (sink != null) sink.onProgress(sum, delta);
		
	}

	@Override
	public void entryCorrupted(String type, int length, int geotype, String location, boolean[] flags) {
		
	}

	@Override
	public void fieldsRead(String[] fields, boolean[] flags) {
		
	}

	@Override
	public void entryErrors(int offset, boolean[] flags) {
		
	}

	@Override
	public void done(int delta) {
		
	}
	
}
