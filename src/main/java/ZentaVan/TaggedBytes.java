package ZentaVan;

/**
 * A byte array value with two optional tagged byte arrays.
 */
class TaggedBytes { 

	public byte[] data = EmptyBytes.EMPTY;
	public byte[] first = null;
	public byte[] second = null;
	  
  	/**
	 * Reads the values from the given reader; the optional values are read when tagged 48 and 49.
	 */
	public void readFrom(DerReader aItem, int id) { 
		aItem.beginSequence(id);
			data = aItem.readBytes();
		// The optional values must appear in order: one tagged 48, then one tagged 49. A 49
		// followed by a 48 leaves the 48 unread.
		if (aItem.hasNext() && (aItem.peekTag() == 48))
	  		first = aItem.readBytes();
		if (aItem.hasNext() && (aItem.peekTag() == 49))
	  		second = aItem.readBytes();
		aItem.endSequence();
	} 
  
	/**
	 * Writes the values to the given writer.
	 */
	public void writeTo(DerWriter aItem, int anId) { 
		aItem.beginSequence(anId);
	    	aItem.writeBytes(data);
		// Only non-null optional values are written, and no tags are written for them here, so
		// readFrom depends on StructWriter adding the 48 and 49 tags.
		if (first != null)
	  		aItem.writeBytes(first);
		if (second != null)
	  		aItem.writeBytes(second);
		aItem.endSequence();
	} 
  }
