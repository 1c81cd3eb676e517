package ZentaVan;

/**
 * Type and value pair of a distinguished name.
 */
class AttributeTypeAndValue {

	private int tag = 0;
	
	public String type = "";
	
	public String value = "";
	
	public byte[] encoded = null;
	
	/**
	 * Reads the OID and the string value for its tag, then quotes values that hold special
	 * characters.
	 */
	public void decode(DerReader input) {
	
		input.beginSequence();
			
		type = input.readOid();
					
		input.nextElement();

		tag = input.peekTag();
		
		switch (tag) {
		
			case 0x0c:
				value = input.readUtf8String();
				break;
			case 0x13:
				value = input.readString();
				break;
			case 0x16:
				value = input.readIa5String();
				break;
			case 0x14:
				value = input.readT61String();
				break;
			case 0x1e:
				value = input.readBmpString();
				break;
			case 0x04:
				value = input.readString();
				break;
				
			default:
				value = input.readString();
				break;
		
		}
		
		encoded = input.getEncoded();
		
		value = escapeValue(value);
		
		input.endSequence();
	
	}

	/**
	 * Serializing an AttributeTypeAndValue object
	 * 
	 * @param output
	 */
	public void encode(DerWriter output) {
		
		// set the value tag if not set
		if (tag == 0x00) tag = tagFor(type, value);
 
		// unescape the value
		String unesc = unescapeValue(value);
		
		// begin the inner sequence
    output.beginSequence();
    
		// encode the attribute type
		output.writeOid(type);

		// check the type
  	if (tag == 0x0c)
  	{
  		output.writeUtf8String(unesc);
  	}
		else if (tag == 0x13)
		{
			output.writePrintableString(unesc);
		}
		else if (tag == 0x04)
		{
			output.writeOctetString(unesc);
		}  
		else if (tag == 0x16)
		{
			output.writeIa5String(unesc);
		}
		else if (tag == 0x14)
		{
			output.writeT61String(unesc);  	
		}
		else if (tag == 0x1e)
		{
			output.writeBmpString(unesc);
		}
		
    else
    {
    	throw new ArchiveException(445, "CAsnAttributeTypeAndValue: unsupported tag value '" + tag + "'");
    }
		
		// end the inner sequence
  	output.endSequence();
	}	

	@Override
	public boolean equals(Object o) {
		
		// check the reference
		if (!(o instanceof AttributeTypeAndValue)) return false;
		
		// check for same object
		if (this == o) return true;
		
		AttributeTypeAndValue rdn = (AttributeTypeAndValue) o;
		
		// check the tag
		if (tag != rdn.tag) return false;
		
		// check the type
		if (!type.equals(rdn.type)) return false;
		
		// check the value
		if (!value.equals(rdn.value)) return false;
		
		return true;
	}

	/**
	 * Returns proper tag to store a attribute value string
	 * 
	 * @param 		oid Attribute type
	 * @param 		value Attribute value string
	 * @return 		Tag value 
	 */
	public static int tagFor(String oid, String value) {
		
	// check if this attributeTypeAndValue is email
		
	if (oid.equals("1.2.840.113549.1.9.1")) return 0x16;
	
	// check for DC
	if (oid.equals("0.9.2342.19200300.100.1.25")) return 0x16;
	
	if (oid.equals("0.9.2342.19200300.100.1.3")) return 0x16;
		
	if (oid.equals("1.2.840.113549.1.9.2")) return 0x16;
	
	// check the type as printableString
	if (DerWriter.isPrintable(value)) return 0x13;
		
	// return UTF8String by default
	return 0x0c;
	}
	
	/**
	 * Wraps values in quotes when they hold separators or have spaces at either end, and escapes
	 * inner quotes; for example a,b becomes "a,b".
	 */
	public static String escapeValue(String str) {
	
		  String encstr = str;
			
	    // check if there is special character in the string
	    if (encstr.contains(",")
	    		|| encstr.contains("+")
	    		|| encstr.contains("=")
	    		|| encstr.contains("#")
	    		|| encstr.contains("<")
	    		|| encstr.contains(">")
	    		|| encstr.contains("\"")
	    		|| encstr.startsWith(" ")
	    		|| encstr.endsWith(" ")) {
	    		
	    		// replace the string if needed
	        if (encstr.contains("\"")) encstr = encstr.replace("\"", "\\\"");
	        
	        return "\"" + encstr + "\"";

	   }
	    
	   return encstr;
	}
	
	/**
	 * Reverses escapeValue by stripping the outer quotes and unescaping inner ones.
	 */
	public static String unescapeValue(String str) {
		
	  String escstr = str;
	    		
	  // check if it is escaped
	  if (escstr.startsWith("\"") && escstr.endsWith("\"")) {
	    
	  	escstr = StringUtils.substring(escstr, 1, escstr.length() - 1);
	  	
	    if (escstr.contains("\\\"")) escstr = escstr.replace("\\\"", "\"");
	    
	  }
	    		
		return escstr;
	}	
	
	/**
	 * Gives the registered name for an OID, or the OID itself when none matches.
	 */
	public static String findName(String oid) {
		
		// get the iterator
		ValueIterator iterator = MapUtils.keys(OidRegistry.NAMES);
		
		// iterate the names
		while (iterator.moveNext()) {
			
			// get the current name
			String name = (String) iterator.current();
			
			// get the identifier
			String xoid = (String) MapUtils.get(OidRegistry.NAMES, name);
			
			// check the match
			if (StringUtils.equalsIgnoreCase(oid, xoid)) return name;
		}
		
		// return the oid as default
		return oid;
	}
}
