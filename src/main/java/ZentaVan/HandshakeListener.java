package ZentaVan;

/**
 * Interface for handshake callbacks.
 */
public interface HandshakeListener
{
	/**
	 * Alert callbacks carry the handshake phase in which the alert arose; the detail variant adds
	 * a reason.
	 */
	public void notifyAlertRaised(int handshakePhase, String alertMessage);

	public void notifyAlertDetail(int handshakePhase, String alertMessage, String alertReason);

	public void notifyStatus(int errorCode, String errorType, int protocolVersion, String statusMessage, boolean controlState);

	/**
	 * Called to verify a certificate; the result is stored in the first element of <code>acknowledged</code>.
	 */
	public void verifyCertificate(String issuer, int property, byte[] subjectCert, String issuerCert, String subjectCert_2, String cipherSuite, boolean[] acknowledged);

	public void notifyServerName(String bufferCount, int sessionId, String sessionInfo);
}
