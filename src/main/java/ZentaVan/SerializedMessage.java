package ZentaVan;

class SerializedMessage
{
	public void readFrom(DerReader istrm)
	{
		// The read order must match the serialized layout; the skipped items are read and dropped.
		istrm.beginSequence();
		istrm.skipElement();
		istrm.beginSequence();
		m_requestHeader.read(istrm);
		m_nonce = istrm.readOctets();
		m_sessionInfo.read(istrm);
		m_sessionKey = istrm.readBytes();
		istrm.endSequence();
		m_signature = istrm.readOctets();
		
	}

	public RequestHeader m_requestHeader = new RequestHeader();
	/**
	 * Byte fields default to a shared empty array until read.
	 */
	public byte[] m_nonce = EmptyBytes.EMPTY;
	public MessageSessionInfo m_sessionInfo = new MessageSessionInfo();
	public byte[] m_sessionKey = EmptyBytes.EMPTY;
	public byte[] m_signature = EmptyBytes.EMPTY;
}
