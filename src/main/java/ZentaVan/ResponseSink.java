package ZentaVan;

/**
 * Declares callbacks for start and end, delist, mode, key, provider and realm events, nonce data,
 * GSS requests and flag settings. Each one returns nothing, so an implementation receives these
 * events but cannot answer them.
 */
public interface ResponseSink
{
    void setByteSurrogate(boolean pByteSurrogate);
    void setSignedFlags(boolean[] pESigned);
    void onDelist(int pDefaultOrdinal, String pDelistMessage);
    void onModeChange(String pModeName, int pConnectionOrdinal, String pNonce);
    void onKeyEvent(int pKeyEventName, String pFacilityName);
    void onStart();
    void onNonce(int pBufLen, String pNoncePtr);
    void onProviderEvent(int pEvent, String pProvider, String pRequestId);
    void onGssRequest(byte[] pGssReq, String pBuf, String pLen, String pDst, boolean[] pNonce);
    void onRealm(String pRealm);
    void onEnd();
    void onNonceData(long id, byte[] pNoncePtr);
} // interface ResponseSink
