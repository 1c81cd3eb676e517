package ZentaVan;

class CompositeMessage extends AsnElement
{
	public CompositeMessage()
	{
		// The length is written under this tag.
		tag = 48;
	}
	
	MessageHeader header = new MessageHeader();
	MessageBody body = new MessageBody();
	MessageTrailer trailer = new MessageTrailer();

	/**
	 * Writes the message to the supplied buffer.
	 *
	 * @exception ArchiveException If an error occurs.
	 */
	@Override
    public void writeTo(DerWriter out) throws ArchiveException
    {
		// need to create a dummy buffer and save the length of the components.
    	DerWriter dummy = new DerWriter();
		header.writeTo(dummy);
		body.writeTo(dummy);
		trailer.writeTo(dummy);

		// write length.
		dummy.wrap(tag);

		out.write(dummy.toByteArray());
 	}
	
	/**
	 * Reads the components from the supplied data, stopping at the first
	 * component that is not valid.
	 * 
	 * @param buffer
	 * @param pos
	 * @return the position reached in the buffer.
	 */
	@Override
	protected int parseBody(byte[] buffer, int pos)
	{
		pos = header.parse(buffer,pos);

		// Reading stops at the first invalid component; later components keep their previous
		// state.
		if(!header.present) 
		{
			return pos;
		}

		pos = body.parse(buffer,pos);

		if(!body.present) 
		{
			return pos;
		}

		pos = trailer.parse(buffer,pos);

		if(!trailer.present) 
		{
			return pos;
		}

		return parseRemaining(buffer, pos);
	}
}
