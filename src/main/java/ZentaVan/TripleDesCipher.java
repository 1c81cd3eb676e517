/*
 * Wraps a CipherEngine set up for 3DES with hex output, padding on and a password-derived key
 * hashed with SHA256. Input file, output file, IV and password start empty; base64, compression,
 * stream mode and events are off. encrypt hands strings to the engine. Engine events come back
 * through this object and are forwarded to the optional listener. ArchiveExceptions surface as
 * unchecked ComponentException.
 */
package ZentaVan;

public class TripleDesCipher implements CipherListener {
  private CipherEngine engine = null;
  private CipherListener listener = null;

  public TripleDesCipher() {
    this(null);
  }

  public TripleDesCipher(CipherListener listener) {
    this(listener, null);
  }

  public TripleDesCipher(CipherListener listener, Object parent) {
    this.listener = listener;
    // create cipher
    try {
    	// With no parent given, this object is passed as the engine's owner as well as its event
    	// target.
    	engine = new CipherEngine(this, (parent == null) ? this : parent);
      // The configuring flag is held true while the setters run and cleared afterwards; an engine
      // failure is rethrown unchecked.
      engine.configuring = true;
      engine.setOverwrite(false);
      engine.setUseHex(true);
      engine.setAlgorithm("3DES");
      engine.setUsePadding(true);
      engine.setUseBase64(false);
      engine.setUseCompression(false);
      engine.setInputFile("");
      engine.setIv(new byte[0]);
      engine.setKeyPassword("");
      engine.setOutputFile("");
      engine.setDeriveKey(true);
      engine.setHashAlgorithm("SHA256");
      engine.setStreamMode(false);
      engine.setRaiseEvents(false);
    } catch (ArchiveException e) {
    	throw new ComponentException(e);
    }
    engine.configuring = false;
  }


  public String encrypt(String source) {
    try {
      return engine.encrypt(source);
    } catch (ArchiveException e) {
    	throw new ComponentException(e);
    }
  }

  // forward engine events to the listener
  @Override
  public void onStatus(int state, String message) {
    // With no listener every event is dropped; the no-argument constructor leaves it null.
    if (listener != null) listener.onStatus(state, message);
  }

  @Override
  public void onMessage(String type, String status, String message, String solution) {
    if (listener != null)
      listener.onMessage(type, status, message, solution);
  }

  @Override
  public void onOutput(String outputPath, String fileName, String serialNumber, byte[] extraData) {
    if (listener != null)
      listener.onOutput(outputPath, fileName, serialNumber, extraData);

  }
}
