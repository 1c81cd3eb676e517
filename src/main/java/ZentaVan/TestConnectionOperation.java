package ZentaVan;

/**
 * Tests the connection: authenticates and asks QuickBase for the applications the user may see;
 * a row with Success true, or the server's error.
 */
public class TestConnectionOperation extends QuickbaseXmlProvider {
  @Override
  public void execute(RequestContext context) throws DriverException {
    prepare(context);
    xmlParams.set("/qdbapi/excludeparents", "1");
    xmlParams.set("/qdbapi/withembeddedtables", "0");
    // The body is set after the parameters, so it holds both settings above.
    request.setBody(xmlParams.toString());
    request.setRowPath("/qdbapi");
    request.setUrl(baseUrl + "main?a=API_GrantedDBs");
    request.setMethod("post");
    // A row is written only when send returns, so a failed request produces the server's error and
    // no Success row.
    send(httpClient, connection, this, request);
    output.put("Success", "true");
    output.commitRow();
  }
}
