package ZentaVan;

/**
 * Receives the entries read and the issues found while reading them.
 */
public interface ResultListener {
	
	void transferred(byte[] data, String location, long sum, int delta);
	
	void entryCorrupted(String type, int geometry, int geotype, String location, boolean[] flags);
	
	void fieldsRead(String[] names, boolean[] flags);
	
	void entryErrors(int offset, boolean[] flags);
	
	void done(int rec);
}
