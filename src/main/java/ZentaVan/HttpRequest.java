package ZentaVan;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One HTTP request of an operation: URL, method, body and headers, and the response paths its
 * rows are read from (the repeated row element, or the root element for a single row, plus named
 * extra paths whose values every row carries).
 */
public class HttpRequest {
  private String url;
  /**
   * GET until setMethod is called. setMethod upper-cases, so "post" is sent as "POST", and it
   * throws on null.
   */
  private String method = "GET";
  private String body;
  private String contentType = "application/xml";
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  /**
   * This is a Hashtable, so put throws on a null name or path.
   */
  private final Hashtable<String, String> values = new Hashtable<String, String>();
  private String rowPath;
  private String rootPath;

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setMethod(String method) {
    this.method = method.toUpperCase();
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public void setRowPath(String rowPath) {
    this.rowPath = rowPath;
  }

  public String getRowPath() {
    return rowPath;
  }

  public void setRootPath(String rootPath) {
    this.rootPath = rootPath;
  }

  public String getRootPath() {
    return rootPath;
  }

  /** Extra values every row carries: a name and the absolute path it is read from. */
  public Hashtable<String, String> getValues() {
    return values;
  }

  public void put(String name, String xpath) {
    values.put(name, xpath);
  }

  /** Sends the request and gives the response text; an HTTP error status carries its text too. */
  public String send(HttpClient client) throws DriverException {
    // The whole exchange is limited to 60 seconds, while the shared client limits connecting alone
    // to 30.
    java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url))
        .timeout(Duration.ofSeconds(60));
    builder.method(method, body == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
        : java.net.http.HttpRequest.BodyPublishers.ofString(body));
    // Content-Type only goes with a body, so a bodiless request never sends one.
    if (body != null) {
      builder.header("Content-Type", contentType);
    }
    // Headers are added, not replaced, in this order: Content-Type, added headers, Authorization,
    // Accept, custom lines. A name given twice is sent twice.
    headers.forEach(builder::header);
    addAuthentication(builder);
    try {
      HttpResponse<String> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
      // Status and headers are set only when a response arrives; after a failed send they still
      // hold the previous one.
      status = response.statusCode();
      responseHeaders = response.headers();
      return response.body();
    } catch (InterruptedException e) {
      // The interrupt flag is restored before wrapping, so callers up the stack still see it.
      Thread.currentThread().interrupt();
      throw ErrorMessages.wrap(e);
    } catch (java.io.IOException e) {
      throw ErrorMessages.error("Could not send the request to " + url + ": " + StringUtils.getMessage(e));
    }
  }

  private static HttpClient trustingClient;
  private static HttpClient defaultClient;

  /**
   * The client for a connection, made once and shared: with SSLServerCert "*" any server
   * certificate is accepted; otherwise the JDK's trusted certificates decide.
   */
  public static synchronized HttpClient getClient(String sslServerCert) throws DriverException {
    // Only exactly "*" picks the other client; null or any other value gets the default one.
    boolean trustAll = "*".equals(sslServerCert);
    HttpClient cached = trustAll ? trustingClient : defaultClient;
    // Each client is built once and then shared by every connection, so its timeout and TLS setup
    // never change afterwards.
    if (cached != null) {
      return cached;
    }
    HttpClient.Builder builder = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30));
    if (trustAll) {
      try {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { new X509TrustManager() {
          public void checkClientTrusted(X509Certificate[] chain, String authType) {
          }

          public void checkServerTrusted(X509Certificate[] chain, String authType) {
          }

          public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
          }
        } }, null);
        builder.sslContext(context);
      } catch (java.security.GeneralSecurityException e) {
        throw ErrorMessages.wrap(e);
      }
    }
    if (trustAll) {
      return trustingClient = builder.build();
    }
    return defaultClient = builder.build();
  }

  private int status;
  private Hashtable options;
  private String user;
  private String password;
  private String accept;
  private String customHeader;

  /** The HTTP status of the last response. */
  private java.net.http.HttpHeaders responseHeaders;

  /** A header of the last response, or null. */
  public String getResponseHeader(String name) {
    return responseHeaders == null ? null : responseHeaders.firstValue(name).orElse(null);
  }

  public int getStatus() {
    return status;
  }

  public void setOptions(Hashtable options) {
    this.options = options;
  }

  public Hashtable getOptions() {
    return options;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getAccept() {
    return accept;
  }

  public void setAccept(String accept) {
    this.accept = accept;
  }

  /** Extra header lines, "Name: value", one a line. */
  public String getCustomHeader() {
    return customHeader;
  }

  public void setCustomHeader(String customHeader) {
    this.customHeader = customHeader;
  }

  private void addAuthentication(java.net.http.HttpRequest.Builder builder) {
    // Basic authentication sends "user:password" in UTF-8, Base64-encoded; a null password counts
    // as empty.
    if (!StringUtils.isEmpty(user)) {
      builder.header("Authorization", "Basic " + StringUtils.toBase64((user + ":" + StringUtils.coalesce(password, ""))
          .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }
    if (!StringUtils.isEmpty(accept)) {
      builder.header("Accept", accept);
    }
    // Lines are split on '\n' only, and trim drops a trailing '\r'. A line with no ':' or starting
    // with ':' is skipped.
    for (String line : StringUtils.split(customHeader, '\n')) {
      if (line.indexOf(':') > 0) {
        // Only the first ':' splits, so a value may itself hold colons, e.g. "X-Time: 10:30".
        builder.header(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
      }
    }
  }
}
