/*
 * Callbacks for reporting errors, warnings, info, details, status text and codes, bracketed by
 * begin and finish.
 */
package ZentaVan;

public interface StatusCallbacks {
  public void reportError(String strMessage);

  public void finish();

  public void reportInfo(String strInfo);

  public void reportCode(int errCode, String errSource);

  public void reportWarning(String strMessage);

  public void reportDetail(String strMessage);

  public void begin();

  public void reportStatus(String strStatus);
}
