/*
 * Mutable holder of connection parameters: host, port, credentials, database, charset, token,
 * realm and region, proxy details, name, alias, a byte payload and a Vector of items. Each field
 * starts at a non-null default (an empty string, 0, false, EmptyBytes.EMPTY or a new Vector) and
 * changes only through its setter. No setter checks its argument, so a null passed in comes back
 * from the matching getter in place of the default.
 */
package ZentaVan;

import java.util.Vector;

public class ConnectionSettings {
    private byte[] payload = EmptyBytes.EMPTY;
    private int port = 0;
    private String host = "";
    private String user = "";
    private String password = "";
    private String database = "";
    private String charset = "";
    private String token = "";
    private String realm = "";
    private String region = "";
    private String proxyHost = "";
    private String proxyUser = "";
    private String proxyPassword = "";
    private String endpoint = "";
    private String version = "";
    private boolean enabled = false;
    private String name = "";
    private String alias = "";
    private Vector items = new Vector();

    /**
     * Package-private, so instances come only from code in ZentaVan; every field keeps its
     * declared default until a setter runs.
     */
    ConnectionSettings() {

    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * Stores what ByteUtils.copy returns rather than the caller's array, while getPayload hands
     * out the stored array itself.
     */
    public void setPayload(byte[] bytes) {
        this.payload = ByteUtils.copy(bytes);
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String hostname) {
        this.host = hostname;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String username) {
        this.user = username;
    }

    /**
     * Returns the live Vector, so changes made through it show in these settings; setItems
     * likewise keeps the caller's Vector as given.
     */
    public Vector getItems() {
        return this.items;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getDatabase() {
        return this.database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getCharset() {
        return this.charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String cloudToken) {
        this.token = cloudToken;
    }

    public String getRealm() {
        return this.realm;
    }

    public void setRealm(String cloudRealm) {
        this.realm = cloudRealm;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String cloudRegion) {
        this.region = cloudRegion;
    }

    public String getProxyHost() {
        return this.proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyUser() {
        return this.proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public String getProxyPassword() {
        return this.proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
