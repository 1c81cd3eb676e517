/*
 * Callback interface for protocol events: codes, texts, name/value pairs, progress counts, data
 * chunks with content type, source and charset, lines, flags and blobs. onData also gets a boolean
 * array the listener can write into and the caller can read afterwards.
 */
package ZentaVan;

public interface ProtocolListener {
  public void onCode(final int aCode);
  public void onText(final int aCode, final String aText);
  public void onTextPair(final int aCode, final String aName, final String aValue);
  public void onProgress(final int aCode, final long aProcessed, final long aTotal, final int aSpeed);
  public void onData(final byte[] aData, final String aContentType, final String aContentSource, final String aCharset, final boolean[] aBreakFlag);
  public void onLine(final String aLine);
  public void onFlag(final int aCode);
  public void onBlob(final int aCode, final long aTotal, final int aDataSize, final byte[] aData);
}
