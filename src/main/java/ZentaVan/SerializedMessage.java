/*
 * Reads a DER-encoded message: an outer sequence whose first element is skipped, then an inner
 * sequence of header, nonce, session info and session key, then a signature.
 */
package ZentaVan;

class SerializedMessage
{
	public void readFrom(DerReader in)
	{
		in.beginSequence();
		in.skipElement();
		in.beginSequence();
		m_requestHeader.read(in);
		m_nonce = in.readOctets();
		m_sessionInfo.read(in);
		m_sessionKey = in.readBytes();
		in.endSequence();
		m_signature = in.readOctets();
		
	}

	public RequestHeader m_requestHeader = new RequestHeader();
	public byte[] m_nonce = EmptyBytes.EMPTY;
	public MessageSessionInfo m_sessionInfo = new MessageSessionInfo();
	public byte[] m_sessionKey = EmptyBytes.EMPTY;
	public byte[] m_signature = EmptyBytes.EMPTY;
}
