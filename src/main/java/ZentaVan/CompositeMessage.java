package ZentaVan;

class CompositeMessage extends BaseMessage
{
	public CompositeMessage()
	{
		// The length is written under this tag.
		m = 48;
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
    public void a(MessageBuffer out) throws ArchiveException
    {
		// need to create a dummy buffer and save the length of the components.
    	MessageBuffer dummy = new MessageBuffer();
		header.a(dummy);
		body.a(dummy);
		trailer.a(dummy);

		// write length.
		dummy.e(m);

		out.a(dummy.C());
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
	protected int a(byte[] buffer, int pos)
	{
		pos = header.b(buffer,pos);

		// Reading stops at the first invalid component; later components keep their previous
		// state.
		if(!header.v) 
		{
			return pos;
		}

		pos = body.b(buffer,pos);

		if(!body.v) 
		{
			return pos;
		}

		pos = trailer.b(buffer,pos);

		if(!trailer.v) 
		{
			return pos;
		}

		return f(buffer, pos);
	}
}
