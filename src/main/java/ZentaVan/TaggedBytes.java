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
	public void readFrom(DerReader in, int tag) { 
		in.beginSequence(tag);
			data = in.readBytes();
		// The optional values must appear in order: one tagged 48, then one tagged 49. A 49
		// followed by a 48 leaves the 48 unread.
		if (in.hasNext() && (in.peekTag() == 48))
	  		first = in.readBytes();
		if (in.hasNext() && (in.peekTag() == 49))
	  		second = in.readBytes();
		in.endSequence();
	} 
  
	/**
	 * Writes the values to the given writer.
	 */
	public void writeTo(DerWriter out, int tag) { 
		out.beginSequence(tag);
	    	out.writeBytes(data);
		// Only non-null optional values are written, each under the tag DerWriter.writeBytes
		// gives (3); readFrom reads optional values only under tags 48 and 49.
		if (first != null)
	  		out.writeBytes(first);
		if (second != null)
	  		out.writeBytes(second);
		out.endSequence();
	} 
  }
