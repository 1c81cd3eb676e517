package ZentaVan;

class SerializedMessage
{
	public void readFrom(Writer2 istrm)
	{
		// The read order must match the serialized layout; the skipped items are read and dropped.
		istrm.d();
		istrm.k();
		istrm.d();
		m_requestHeader.a(istrm);
		m_nonce = istrm.e();
		m_sessionInfo.a(istrm);
		m_sessionKey = istrm.s();
		istrm.l();
		m_signature = istrm.e();
		
	}

	public RequestHeader m_requestHeader = new RequestHeader();
	/**
	 * Byte fields default to a shared empty array until read.
	 */
	public byte[] m_nonce = EmptyBytes.bC;
	public SessionInfo m_sessionInfo = new SessionInfo();
	public byte[] m_sessionKey = EmptyBytes.bC;
	public byte[] m_signature = EmptyBytes.bC;
}
