/*
 * Implements a JDBC driver that claims URLs by prefix, merges a caller's Properties and the URL's
 * own key=value text into one table of normalized settings, and opens a QuickBaseConnection from
 * it. connect first asks acceptsURL, then strips the prefix and normalizes, and optionally
 * validates, the Properties keys. It then adds defaults from a property-definition cursor and the
 * known-name list, and lets URL values override all of these before ConnectionManager builds the
 * settings. getPropertyInfo answers metadata requests either straight from a product's definition
 * cursor or from a fixed list of properties overlaid with values parsed from the URL. The static
 * productNames array and runtimeKey field are shared by every instance and every connection.
 */
package ZentaVan;

import cdata.jdbc.quickbase.QuickBaseConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * connect relies on the inherited validatePropertyName to check each normalized key against the
 * allowed-name set it builds.
 */
public class QuickBaseDriver extends BaseDriver implements Driver {

  /**
   * Keeps no per-instance state: every instance, including the one registered while the class
   * loads, reads the same static fields.
   */
  public QuickBaseDriver() throws SQLException{
    super();
  }

  // The service entry in META-INF/services loads this class; loading it registers the driver.
  static {
    // If construction fails during class loading, an ExceptionInInitializerError is thrown and the
    // class becomes unusable in that class loader; later references to it then fail with
    // NoClassDefFoundError.
    try {
      java.sql.DriverManager.registerDriver(new QuickBaseDriver());
    }
    catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Every loop over this array starts at index 1, so the first entry never forms a prefix. Each
   * other entry p adds accepted forms made of p, a colon, and either the three-part or the
   * two-part URL prefix; for example, an entry x accepts x:jdbc:quickbase:... The field holds the
   * registry's own array reference.
   */
  private final static String[] productNames = ProductRegistry.productNames;
  /**
   * Process-wide runtime key. When set, connect copies it into the rtk setting of any connection
   * whose settings lack rtk or hold an empty rtk, so one assignment affects every later connection
   * from every instance.
   */
  public static String runtimeKey;

  @Override
  public boolean acceptsURL(String url) throws SQLException{
    // Read on every call rather than cached, so a change to the system property takes effect on
    // the next check. Any value other than a case-insensitive "true" leaves the prefix-only flag
    // off.
    boolean useCDataPrefixOnly = Boolean.parseBoolean(StringUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
    
    // A null or empty URL skips every prefix check and reaches the final false.
    if(url!=null && !url.isEmpty()){
      // Matching ignores case: the URL is lowercased once and each prefix literal is lowercase, so
      // JDBC:QuickBase:Domain=x matches the two-part prefix.
      String lowerURL = url.toLowerCase();
      // The three-part prefix is accepted whatever the prefix-only flag says.
      if(lowerURL.startsWith("jdbc:cdata:quickbase:")){
        return true;
      }
      else if(!useCDataPrefixOnly && lowerURL.startsWith("jdbc:quickbase:")){
        return true;
      }
      else{
        // Product-prefixed forms are tried in array order, and both their three-part and two-part
        // variants are accepted regardless of the prefix-only flag.
        for (int i = 1; i < productNames.length; i++) {
          if(lowerURL.startsWith(productNames[i] + ":" + "jdbc:cdata:quickbase:")){
            return true;
          }
          else if(lowerURL.startsWith(productNames[i] + ":" + "jdbc:quickbase:")){
            return true;
          }
        }
      }
    }
    // Reached for null, empty or unmatched URLs; connect depends on this false to return null.
    return false;
  }

  /**
   * Builds a new mutable list on every call, so a caller may change its copy without affecting
   * later calls. Every name is already in the form connect normalizes keys into: lowercase, with
   * no spaces or underscores. That lets both the validation set and the default-copy loop compare
   * against normalized keys directly.
   */
  private static ArrayList<String> getKnownPropertyNames(){
    ArrayList list = new ArrayList();
    list.add("adminonly");
    list.add("allownormalizebitasbool");
    list.add("allowreadonlycolumnsinupdate");
    list.add("appendzerosuffixtodecimal");
    list.add("booleanasbit");
    list.add("booleancolumnsize");
    list.add("cachecommandtimeout");
    list.add("cachedbhaspoolingenabled");
    list.add("cacheoptions");
    list.add("cacheschema");
    list.add("cachestatusconnection");
    list.add("cachestatusprovider");
    list.add("cachetransactionsize");
    list.add("checkpromptmode");
    list.add("class");
    list.add("clientculture");
    list.add("connecttimeout");
    list.add("contentbidiformatstr");
    list.add("convertdatetimetogmt");
    list.add("culture");
    list.add("customizeddefaultcatalogname");
    list.add("customizeddefaultschemaname");
    list.add("customizedlog");
    list.add("database");
    list.add("datestringformat");
    list.add("datetimestringformat");
    list.add("dbtable");
    list.add("decimalroundingmode");
    list.add("defaultbinarysize");
    list.add("defaultcolumnsize");
    list.add("defaultdecimalprecision");
    list.add("defaultdecimalscale");
    list.add("defaultlongvarcharcolumnsize");
    list.add("defaulttimestampscale");
    list.add("disabletelemetry");
    list.add("driver");
    list.add("driverconfigonly");
    list.add("emptydatevalue");
    list.add("enabledscripttypes");
    list.add("enableexecspschemaonlyquery");
    list.add("enableloosecriteriaevaluation");
    list.add("enablemultipesyncs");
    list.add("enablepowerbicriteriamodifier");
    list.add("encalgo");
    list.add("enciv");
    list.add("enckey");
    list.add("enckeylen");
    list.add("excludeembeddedschemas");
    list.add("executestoredprocforschema");
    list.add("fetchsize");
    list.add("hideconnectionstringinlog");
    list.add("hidecustomerdatainexceptions");
    list.add("hideproperties");
    list.add("httpversion");
    list.add("identifierquotestring");
    list.add("ignoretypeerrors");
    list.add("ignoretypes");
    list.add("includespresultcolumns");
    list.add("includesynonyms");
    list.add("invariantdecimalstring");
    list.add("jar");
    list.add("javatruststorepassword");
    list.add("javatruststorepath");
    list.add("javatruststoreprovider");
    list.add("javatruststoretype");
    list.add("jdbcdriverclassname");
    list.add("jdbcurl");
    list.add("logprefix");
    list.add("maxbinarysize");
    list.add("maxkeycolumnsize");
    list.add("maxprecision");
    list.add("metadatabidiformatstr");
    list.add("metadatasources");
    list.add("minimumdatetime");
    list.add("oauthencryptkey");
    list.add("odadriverclass");
    list.add("odajndiname");
    list.add("odapassword");
    list.add("odapropertyconfigid");
    list.add("odaurl");
    list.add("odauser");
    list.add("oemkey");
    list.add("platformsslvalidatormode");
    list.add("pli");
    list.add("preferreddateformats");
    list.add("preferredtimeformats");
    list.add("preloaddatalocation");
    list.add("prompt");
    list.add("providerpermissions");
    list.add("pwd");
    list.add("query");
    list.add("querycache");
    list.add("queryenginemode");
    list.add("refreshmetadataonschemadiscovery");
    list.add("remarksreporting");
    list.add("replaceinvaliddateswithnull");
    list.add("replaceinvalidvalueswithnull");
    list.add("replicateignoredeletederrors");
    list.add("replicateinterval");
    list.add("replicatestartdate");
    list.add("reportmetadataexceptions");
    list.add("returncatalog");
    list.add("returnschema");
    list.add("returnviewsastables");
    list.add("schemacacheduration");
    list.add("selectmethod");
    // Normalization removes only spaces and underscores, so this name keeps its dot, and a caller
    // must write the dot for the key to match.
    list.add("serialization.format");
    list.add("setbigstringtryclob");
    list.add("sqldbmsname");
    list.add("sslcert");
    list.add("supportaccesslinkedmode");
    list.add("supportenhancedsql");
    list.add("supportnativedatatype");
    list.add("supportscatalogsintabledefinitions");
    list.add("supportsschemasintabledefinitions");
    list.add("testpooledconnection");
    list.add("throwskeynotfound");
    list.add("timestringformat");
    list.add("transactionasbatch");
    list.add("uid");
    list.add("url");
    list.add("usecacheinaccesslinkedmode");
    list.add("usecolumnlabelascolumnname");
    list.add("useinternalsecurityapi");
    list.add("useplatformsslvalidator");
    list.add("useragent");
    list.add("userid");
    list.add("username");
    list.add("userviewsschemaname");
    list.add("validatestoredprocedureparameters");
    list.add("webservertimeout");
    return list;
  }

  /**
   * Returns null for URLs that acceptsURL rejects. Otherwise settings are layered in this order:
   * Properties values, then definition defaults or raw product values, then known-name values,
   * then URL values, then the runtime key and the config flag. A later layer overwrites an earlier
   * one that has the same normalized key. Any exception thrown from URL decoding onward goes
   * through DriverUtil.toSQLException before it reaches the caller.
   */
  @Override
  public Connection connect(String url, Properties properties) throws SQLException {
    if (acceptsURL(url)) {
      // Allowed names for validation: the known-name list plus the comma list below. The set only
      // governs validation and adds no values of its own.
      HashSet<String> validConnectionProperties = new HashSet<String>();
      {
        ArrayList known = getKnownPropertyNames();
        for (String val : (ArrayList<String>) known) {
          validConnectionProperties.add(val);
        }
      }

      // add in JDBC accepted properties
      {
        // These names are already normalized. Unlike the getKnownPropertyNames entries, they are
        // never passed to the default-copy loop, so nothing here supplies a default value.
        final String[] KNOWN = "applicationtoken,authscheme,autocache,batchsize,browsableschemas,cacheconnection,cachedriver,cachelocation,cachemetadata,cachetolerance,charset,connectionlifetime,connectonopen,domain,firewallpassword,firewallport,firewallserver,firewalltype,firewalluser,includetablereports,location,logfile,logmodules,maxlogfilecount,maxlogfilesize,maxrows,maxthreads,offline,other,pagesize,password,poolidletimeout,poolmaxsize,poolminsize,poolwaittime,proxyauthscheme,proxyautodetect,proxyexceptions,proxypassword,proxyport,proxyserver,proxyssltype,proxyuser,pseudocolumns,readonly,rtk,schema,sslservercert,tables,timeout,useconnectionpooling,usedefaultorderby,user,userdefinedviews,usertoken,verbosity,views".split(",");
        for (String val : KNOWN) {
          validConnectionProperties.add(val);
        }
      }

      //remove the product name portion.
      String workingURL = "";
      PropertyDefinitionCursor propsCursor = null;
      boolean configOnly = false;

      // Checked before the plain three-part prefix, which it also starts with; reversing the order
      // would leave config: in the working string and never set configOnly. Only the three-part
      // form has a config variant, and it has no length guard, so a URL ending right after config:
      // leaves an empty working string.
      if(url.toLowerCase().startsWith("jdbc:cdata:quickbase:config:")){
        workingURL = url.substring("jdbc:cdata:quickbase:config:".length());
        configOnly = true;
      }
      else if(url.toLowerCase().startsWith("jdbc:cdata:quickbase:") && (url.length() > "jdbc:cdata:quickbase:".length())) {
        workingURL = url.substring("jdbc:cdata:quickbase:".length());
      }
      else if(url.toLowerCase().startsWith("jdbc:quickbase:") && (url.length() > "jdbc:quickbase:".length())) {
        workingURL = url.substring("jdbc:quickbase:".length());
      }
      else{
        String lowerURL = url.toLowerCase();
        // Reached only when neither generic prefix applies. For each entry the two-part form is
        // tested before the three-part one, and the first match ends the loop.
        for (int i = 1; i < productNames.length; i++) {
          String prefix = productNames[i] + ":" + "jdbc:quickbase:";
          String cdataPrefix = productNames[i] + ":" + "jdbc:cdata:quickbase:";
          if(lowerURL.startsWith(prefix)) {
            workingURL = url.substring(prefix.length());
            // A non-null cursor marks the product path. Every supplied Properties value is then
            // copied into the settings unfiltered, and every definition row is applied whether it
            // is enabled or not.
            propsCursor = ProductRegistry.getPropertyDefinitions(productNames[i]);
            break;
          }
          else if(lowerURL.startsWith(cdataPrefix) )
          {
            workingURL = url.substring(cdataPrefix.length());
            propsCursor = ProductRegistry.getPropertyDefinitions(productNames[i]);
            break;
          }
        }
      }

      //Remove "novalidation:" from the Connectionstring.  This indicates
      //that the caller does not want us to validate the connection properties
      boolean validate = true;
      // Tested after the prefix is removed and without lowercasing, so only the exact lowercase
      // marker placed directly after the prefix counts. Example:
      // jdbc:quickbase:novalidation:Domain=x leaves Domain=x, with validation off for both
      // Properties keys and URL keys.
      if (workingURL.startsWith("novalidation:")) {
        validate = false;
        workingURL = workingURL.substring("novalidation:".length());
      }

      // connProps maps normalized keys to the caller's raw values, InputStreams included, and is
      // later handed to the connection wrapper.
      Properties connProps = new Properties(); //will contain parameters with no spaces or "_"
      // csprops becomes the final settings table given to ConnectionManager: supplied values,
      // defaults, URL values, and the rtk and config extras.
      Hashtable csprops = new Hashtable();
      // remprops records only what the caller supplied, through Properties and the URL, with no
      // defaults and no rtk or config extras.
      Hashtable remprops = new Hashtable();
      // Properties processing, including defaults, runs only when ConnectionManager has nothing
      // for this working string. When lookup finds an entry, the Properties argument is ignored:
      // connProps stays empty, and csprops receives only URL values plus rtk and the config flag.
      // The lookup uses the working string before URL decoding.
      if(ConnectionManager.getInstance().lookup(workingURL) == null){
        //Iterate through the generic properties object.
        Iterator propIt = properties.keySet().iterator();
        while(propIt.hasNext()){
          String prop = (String) propIt.next(); //key with spaces and "_"
          // Example: the key "Proxy Port" becomes "proxyport" here, and "Proxy_Port" becomes
          // "proxy_port", which the step below reduces to "proxyport".
          String normalizedKey = prop.replace(" ", "").toLowerCase(); // key with no spaces and lower case
          // Keys that start with _persist_ keep their underscores and skip validation; for
          // example, "_Persist_Token" is stored as "_persist_token".
          if(normalizedKey.startsWith("_persist_"))
          {
            } // internal use.
          else
          {
            normalizedKey = normalizedKey.replace("_", ""); // key with no spaces, "_", and lower case
            // Validation sees the same key that is stored. It runs outside the try block below, so
            // anything validatePropertyName throws reaches the caller without conversion.
            if(validate){validatePropertyName(validConnectionProperties,normalizedKey.toLowerCase());}
          }
          // Two keys that normalize alike, such as "Max Rows" and "MaxRows", share one slot, and
          // the one iterated last wins. Properties key order follows hashing, so which key wins is
          // not fixed.
          connProps.put(normalizedKey, properties.get(prop));
          remprops.put(normalizedKey, properties.get(prop));
          // On the product path the definition loop below may overwrite these entries with the
          // same string forms, or add defaults for keys that are absent.
          if(propsCursor != null){
            //we still have to put these in csprops, but we're not going to worry
            //about them being filtered.
            putObjectProperty(csprops, normalizedKey, connProps.get(normalizedKey));
          }
        }

        // inJDBC stays true only when the URL matched a product prefix and that product's
        // definitions were non-null; in every other case the generic jdbc definitions are used.
        boolean inJDBC = true;
        if(propsCursor == null){
          inJDBC = false;
          propsCursor = ProductRegistry.getPropertyDefinitions("jdbc");
        }
        // Without the generic definitions no defaults can be applied, so setup stops here with an
        // SQLException, before the URL is decoded.
        if(propsCursor == null){
          throw new SQLException("No property definitions found for product: " + "jdbc");
        }
        while(propsCursor.next()){
          // The non-short-circuit | calls isEnabled() on every row, even on the product path.
          // Product rows are all applied; generic jdbc rows are applied only when enabled.
          if (inJDBC | propsCursor.isEnabled()) {
            // Column 0 is the property name, lowercased to form the lookup and storage key, and
            // column 3 is its default value.
            putProperty(csprops, propsCursor.getColumn(0), connProps, propsCursor.getColumn(0).toLowerCase(), propsCursor.getColumn(3));
          }
        }

        //Some things valid in JDBC that aren't reflected in the property definitions,
        //put them in here
        for (String val : getKnownPropertyNames()) {
          // A null default means each known name is copied only when the caller supplied it
          // through Properties; a name that was not supplied gets no entry.
          putProperty(csprops, val, connProps, val.toLowerCase(),  null);
        }
      }

      try{
        // Decoding happens before parsing, and the decoded string replaces workingURL, so
        // ConnectionManager receives the decoded form.
        workingURL = DriverUtil.decodeConnectionString(workingURL);
        // Parsed keys arrive as written and are normalized below exactly as Properties keys were.
        Hashtable parsedProps = ConnectionStringParser.parse(workingURL);
        Enumeration keys = parsedProps.keys();
        while(keys.hasMoreElements()){
          String prop = (String) keys.nextElement(); //key with spaces and "_"
          // Values are trimmed, so a parsed value of " 90 " is stored as "90".
          String value = ((String)parsedProps.get(prop)).trim();
          String normalizedKey = prop.replace(" ", "").toLowerCase(); // key with no spaces and lower case
          if(normalizedKey.startsWith("_persist_"))
          {} // internal use.
          else
          {normalizedKey = normalizedKey.replace("_", ""); // key with no spaces, "_", and lower case
           if(validate){validatePropertyName(validConnectionProperties,normalizedKey.toLowerCase());}
          }
          // URL values go in last and overwrite any Properties value or default with the same
          // normalized key. Example: Properties timeout=30 with URL Timeout=90 leaves timeout as
          // "90" in both csprops and remprops.
          csprops.put(normalizedKey, value);
          remprops.put(normalizedKey, value);
        }

        // The static runtime key fills in only when rtk is absent or empty after all the layers
        // above. Any non-empty rtk already present, whether supplied by the caller or a definition
        // default, takes precedence, and remprops never receives this value.
        if(runtimeKey!=null && (csprops.get("rtk")==null || csprops.get("rtk").toString().isEmpty())){
          csprops.put("rtk", runtimeKey);
        }
        // Set after the URL values, so a driverconfigonly entry in the URL cannot turn config-only
        // mode off again.
        if(configOnly){
          csprops.put("DriverConfigOnly".toLowerCase(), "true");
        }

        ConnectionInfo settings = null;
        // Receives the decoded working string and both tables: csprops with defaults and extras,
        // and remprops with supplied values only.
        settings = ConnectionManager.getInstance().createSettings("JDBC Driver", workingURL, csprops, remprops);

        QuickBaseConnection connection = new QuickBaseConnection(settings);
        // The wrapper learns which driver made it and receives the normalized Properties map,
        // which is empty when the lookup above found an entry. It also receives the original URL,
        // prefix and any novalidation marker included.
        ConnectionHandle wrappedCon = (ConnectionHandle) DriverUtil.wrapConnection(connection);
        wrappedCon.setDriverInfo(this, connProps);
        wrappedCon.setUrl(url);
        return(connection);
      }
      catch(Exception e){
        // Failures from decoding, parsing, URL-key validation, settings creation or connection
        // construction all pass through DriverUtil.toSQLException, and the result is thrown.
        throw DriverUtil.toSQLException(e);
      }
    }

    // Null, rather than an exception, signals an unrecognized URL, so DriverManager can move on to
    // other registered drivers.
    return null;
  }

  /**
   * Fixed major version reported through the JDBC Driver interface.
   */
  @Override
  public int getMajorVersion(){return 26;}

  @Override
  public int getMinorVersion(){return 0;}

  /**
   * Reports that the driver does not claim full JDBC compliance.
   */
  @Override
  public boolean jdbcCompliant(){return false;}

  /**
   * java.util.logging integration is not offered; every call throws
   * SQLFeatureNotSupportedException.
   */
  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("Not supported yet.");
  }

  /**
   * Unlike connect, this method checks neither acceptsURL nor the prefix-only flag, and it has no
   * config: handling. A product-prefixed URL gets its product's definition rows directly. Any
   * other URL gets a fixed list whose values come, in priority order, from the URL, then the
   * Properties argument, then a built-in default.
   */
  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException {
    // A null Properties argument is replaced by an empty one, so every lookup below falls back to
    // its built-in default.
    if (properties == null) {
      properties = new Properties();
    }

    String workingURL = "";
    // Same prefix stripping and length guard as connect. A URL that is only a prefix leaves
    // workingURL empty and goes to the product loop first.
    if(url.toLowerCase().startsWith("jdbc:cdata:quickbase:") && (url.length() > "jdbc:cdata:quickbase:".length())) {
      workingURL = url.substring("jdbc:cdata:quickbase:".length());
    }
    else if(url.toLowerCase().startsWith("jdbc:quickbase:") && (url.length() > "jdbc:quickbase:".length())) {
      workingURL = url.substring("jdbc:quickbase:".length());
    }
    else{
      // The first product entry whose two-part or three-part prefix matches returns at once; in
      // that case neither the URL's key=value text nor the Properties argument is used.
      for (int i = 1; i < productNames.length; i++) {
        String prefix = productNames[i] + ":" + "jdbc:quickbase:";
        String cdataPrefix = productNames[i] + ":" + "jdbc:cdata:quickbase:";
        if(url.toLowerCase().startsWith(prefix) ||
          url.toLowerCase().startsWith(cdataPrefix)) {
          return buildPropertyInfo(ProductRegistry.getPropertyDefinitions(productNames[i]));
        }
      }
    }

    Hashtable theProps = new Hashtable();
    // This test compares the URL as given, not lowercased, so only lowercase prefixes lead to
    // parsing. Any other URL leaves theProps empty, and every property then takes its Properties
    // value or its default.
    if (url!=null && (url.startsWith("jdbc:quickbase:") || url.startsWith("jdbc:cdata:quickbase:"))) {
      try{
        theProps = ConnectionStringParser.parse(DriverUtil.decodeConnectionString(workingURL));
      }
      catch(Exception e){
        // Decode or parse failures are converted to SQLException here.
        throw DriverUtil.toSQLException(e);
      }
    }
    //put these into ConnectionProperty entries keyed by name
    Hashtable msp = new Hashtable();
    // msp holds one placeholder per parsed key, with required false and no description or choices;
    // a block below fills these in when its name matches. Underscores are kept, so a URL key
    // written Auth_Scheme becomes auth_scheme and matches no block. Parsed keys that match no
    // block are left out of the result.
    Enumeration keys = theProps.keys();
    while(keys.hasMoreElements()){
      String prop = (String) keys.nextElement();
      // Each parsed value is trimmed before it is stored, so " Token " becomes "Token".
      String value = ((String)theProps.get(prop)).trim();
      // Parsed keys have their spaces removed and are lowercased, as the per-property lookups
      // below use all-lowercase keys.
      msp.put(prop.replace(" ", "").toLowerCase(), new ConnectionProperty(prop, value, false,null,null));
    }

    // The order in which entries are added here is the order of the returned array; every block
    // below adds exactly one entry.
    List props = new ArrayList();

    //AuthScheme
    String AuthScheme_name = "AuthScheme";
    // Properties.getProperty matches the lowercase key exactly and returns only String values, so
    // a caller key written "AuthScheme", or a non-String value, falls back to "Basic". That
    // fallback is used only when the URL has no authscheme entry.
    String AuthScheme_value = properties.getProperty("authscheme", "Basic").toString();
    String AuthScheme_description = "The type of authentication to use when connecting to Quickbase.";
    // Splitting "Basic,Token" gives two choices, which pass the length test and are reported as
    // they are.
    String[] AuthScheme_choices = "Basic,Token".split(",");
    boolean AuthScheme_required = false;
    ConnectionProperty AuthScheme_prop = null;
    String AuthScheme_key = AuthScheme_name.toLowerCase();
    // When the URL supplied authscheme, its parsed entry is reused. The URL value stays, and only
    // the name, description, required flag and choices are overwritten, so the Properties value
    // and the default are ignored. Otherwise a new entry is built from the value above.
    if(msp.containsKey(AuthScheme_key)){
      AuthScheme_prop = (ConnectionProperty)msp.get(AuthScheme_key);
      AuthScheme_prop.description = AuthScheme_description;
      AuthScheme_prop.name = AuthScheme_name;
      AuthScheme_prop.required = AuthScheme_required;
      // Example: "".split(",") yields [""], of length 1, so every property without a choice list
      // reports null choices. Only lists with two or more entries survive.
      AuthScheme_prop.choices = (AuthScheme_choices.length == 1 ? null : AuthScheme_choices);
    }
    else{
      AuthScheme_prop = new ConnectionProperty(AuthScheme_name, AuthScheme_value, AuthScheme_required, AuthScheme_description, (AuthScheme_choices.length == 1 ? null : AuthScheme_choices));
    }
    props.add(AuthScheme_prop);

    //UserToken
    String UserToken_name = "UserToken";
    // Marked required, with an empty-string default when neither the URL nor the Properties key
    // usertoken supplies a value. The flag is only reported; nothing here rejects an empty value.
    String UserToken_value = properties.getProperty("usertoken", "").toString();
    String UserToken_description = "The user token used to authenticate the user.";
    String[] UserToken_choices = "".split(",");
    boolean UserToken_required = true;
    ConnectionProperty UserToken_prop = null;
    String UserToken_key = UserToken_name.toLowerCase();
    if(msp.containsKey(UserToken_key)){
      UserToken_prop = (ConnectionProperty)msp.get(UserToken_key);
      UserToken_prop.description = UserToken_description;
      UserToken_prop.name = UserToken_name;
      UserToken_prop.required = UserToken_required;
      UserToken_prop.choices = (UserToken_choices.length == 1 ? null : UserToken_choices);
    }
    else{
      UserToken_prop = new ConnectionProperty(UserToken_name, UserToken_value, UserToken_required, UserToken_description, (UserToken_choices.length == 1 ? null : UserToken_choices));
    }
    props.add(UserToken_prop);

    //Domain
    String Domain_name = "Domain";
    // Required with an empty default. Its choice list splits to one empty element and is reported
    // as null, leaving the value free-form.
    String Domain_value = properties.getProperty("domain", "").toString();
    String Domain_description = "Your Quickbase domain name.";
    String[] Domain_choices = "".split(",");
    boolean Domain_required = true;
    ConnectionProperty Domain_prop = null;
    String Domain_key = Domain_name.toLowerCase();
    if(msp.containsKey(Domain_key)){
      Domain_prop = (ConnectionProperty)msp.get(Domain_key);
      Domain_prop.description = Domain_description;
      Domain_prop.name = Domain_name;
      Domain_prop.required = Domain_required;
      Domain_prop.choices = (Domain_choices.length == 1 ? null : Domain_choices);
    }
    else{
      Domain_prop = new ConnectionProperty(Domain_name, Domain_value, Domain_required, Domain_description, (Domain_choices.length == 1 ? null : Domain_choices));
    }
    props.add(Domain_prop);

    //User
    String User_name = "User";
    // Required. DriverManager.getConnection(url, user, password) stores credentials under "user"
    // and "password", so those values flow straight into this entry and the Password entry. The
    // reported name gains a trailing space at the end of the method.
    String User_value = properties.getProperty("user", "").toString();
    String User_description = "Specifies the authenticating user's user ID.";
    String[] User_choices = "".split(",");
    boolean User_required = true;
    ConnectionProperty User_prop = null;
    String User_key = User_name.toLowerCase();
    if(msp.containsKey(User_key)){
      User_prop = (ConnectionProperty)msp.get(User_key);
      User_prop.description = User_description;
      User_prop.name = User_name;
      User_prop.required = User_required;
      User_prop.choices = (User_choices.length == 1 ? null : User_choices);
    }
    else{
      User_prop = new ConnectionProperty(User_name, User_value, User_required, User_description, (User_choices.length == 1 ? null : User_choices));
    }
    props.add(User_prop);

    //Password
    String Password_name = "Password";
    // Required, with an empty default. Like User, its reported name gains a trailing space at the
    // end of the method.
    String Password_value = properties.getProperty("password", "").toString();
    String Password_description = "Specifies the authenticating user's password.";
    String[] Password_choices = "".split(",");
    boolean Password_required = true;
    ConnectionProperty Password_prop = null;
    String Password_key = Password_name.toLowerCase();
    if(msp.containsKey(Password_key)){
      Password_prop = (ConnectionProperty)msp.get(Password_key);
      Password_prop.description = Password_description;
      Password_prop.name = Password_name;
      Password_prop.required = Password_required;
      Password_prop.choices = (Password_choices.length == 1 ? null : Password_choices);
    }
    else{
      Password_prop = new ConnectionProperty(Password_name, Password_value, Password_required, Password_description, (Password_choices.length == 1 ? null : Password_choices));
    }
    props.add(Password_prop);

    //ApplicationToken
    String ApplicationToken_name = "ApplicationToken";
    // Last of the five entries marked required. The flag stays true whatever AuthScheme holds,
    // since no entry's flags here depend on another entry's value.
    String ApplicationToken_value = properties.getProperty("applicationtoken", "").toString();
    String ApplicationToken_description = "The application token used to authenticate the user.";
    String[] ApplicationToken_choices = "".split(",");
    boolean ApplicationToken_required = true;
    ConnectionProperty ApplicationToken_prop = null;
    String ApplicationToken_key = ApplicationToken_name.toLowerCase();
    if(msp.containsKey(ApplicationToken_key)){
      ApplicationToken_prop = (ConnectionProperty)msp.get(ApplicationToken_key);
      ApplicationToken_prop.description = ApplicationToken_description;
      ApplicationToken_prop.name = ApplicationToken_name;
      ApplicationToken_prop.required = ApplicationToken_required;
      ApplicationToken_prop.choices = (ApplicationToken_choices.length == 1 ? null : ApplicationToken_choices);
    }
    else{
      ApplicationToken_prop = new ConnectionProperty(ApplicationToken_name, ApplicationToken_value, ApplicationToken_required, ApplicationToken_description, (ApplicationToken_choices.length == 1 ? null : ApplicationToken_choices));
    }
    props.add(ApplicationToken_prop);

    //Schema
    String Schema_name = "Schema";
    // Optional, with an empty default. Apart from AuthScheme, it is the first entry in the list
    // whose required flag is false.
    String Schema_value = properties.getProperty("schema", "").toString();
    String Schema_description = "Specify the Quickbase database you want to work with.";
    String[] Schema_choices = "".split(",");
    boolean Schema_required = false;
    ConnectionProperty Schema_prop = null;
    String Schema_key = Schema_name.toLowerCase();
    if(msp.containsKey(Schema_key)){
      Schema_prop = (ConnectionProperty)msp.get(Schema_key);
      Schema_prop.description = Schema_description;
      Schema_prop.name = Schema_name;
      Schema_prop.required = Schema_required;
      Schema_prop.choices = (Schema_choices.length == 1 ? null : Schema_choices);
    }
    else{
      Schema_prop = new ConnectionProperty(Schema_name, Schema_value, Schema_required, Schema_description, (Schema_choices.length == 1 ? null : Schema_choices));
    }
    props.add(Schema_prop);

    //IncludeTableReports
    String IncludeTableReports_name = "IncludeTableReports";
    // Default is the lowercase string "false". Values pass through as text and are never parsed as
    // booleans, so default casing varies between entries, for example "False" for ProxyAutoDetect.
    String IncludeTableReports_value = properties.getProperty("includetablereports", "false").toString();
    String IncludeTableReports_description = "Determines if Quickbase table reports should be listed as views.";
    String[] IncludeTableReports_choices = "".split(",");
    boolean IncludeTableReports_required = false;
    ConnectionProperty IncludeTableReports_prop = null;
    String IncludeTableReports_key = IncludeTableReports_name.toLowerCase();
    if(msp.containsKey(IncludeTableReports_key)){
      IncludeTableReports_prop = (ConnectionProperty)msp.get(IncludeTableReports_key);
      IncludeTableReports_prop.description = IncludeTableReports_description;
      IncludeTableReports_prop.name = IncludeTableReports_name;
      IncludeTableReports_prop.required = IncludeTableReports_required;
      IncludeTableReports_prop.choices = (IncludeTableReports_choices.length == 1 ? null : IncludeTableReports_choices);
    }
    else{
      IncludeTableReports_prop = new ConnectionProperty(IncludeTableReports_name, IncludeTableReports_value, IncludeTableReports_required, IncludeTableReports_description, (IncludeTableReports_choices.length == 1 ? null : IncludeTableReports_choices));
    }
    props.add(IncludeTableReports_prop);

    //SSLServerCert
    String SSLServerCert_name = "SSLServerCert";
    // Empty default. Whatever string the URL or the sslservercert Properties key carries is
    // reported unchanged, with no parsing here.
    String SSLServerCert_value = properties.getProperty("sslservercert", "").toString();
    String SSLServerCert_description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    String[] SSLServerCert_choices = "".split(",");
    boolean SSLServerCert_required = false;
    ConnectionProperty SSLServerCert_prop = null;
    String SSLServerCert_key = SSLServerCert_name.toLowerCase();
    if(msp.containsKey(SSLServerCert_key)){
      SSLServerCert_prop = (ConnectionProperty)msp.get(SSLServerCert_key);
      SSLServerCert_prop.description = SSLServerCert_description;
      SSLServerCert_prop.name = SSLServerCert_name;
      SSLServerCert_prop.required = SSLServerCert_required;
      SSLServerCert_prop.choices = (SSLServerCert_choices.length == 1 ? null : SSLServerCert_choices);
    }
    else{
      SSLServerCert_prop = new ConnectionProperty(SSLServerCert_name, SSLServerCert_value, SSLServerCert_required, SSLServerCert_description, (SSLServerCert_choices.length == 1 ? null : SSLServerCert_choices));
    }
    props.add(SSLServerCert_prop);

    //FirewallType
    String FirewallType_name = "FirewallType";
    // Default "NONE" is one of the four choices. Choices are not enforced, so a supplied value
    // outside them is still reported.
    String FirewallType_value = properties.getProperty("firewalltype", "NONE").toString();
    String FirewallType_description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    String[] FirewallType_choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
    boolean FirewallType_required = false;
    ConnectionProperty FirewallType_prop = null;
    String FirewallType_key = FirewallType_name.toLowerCase();
    if(msp.containsKey(FirewallType_key)){
      FirewallType_prop = (ConnectionProperty)msp.get(FirewallType_key);
      FirewallType_prop.description = FirewallType_description;
      FirewallType_prop.name = FirewallType_name;
      FirewallType_prop.required = FirewallType_required;
      FirewallType_prop.choices = (FirewallType_choices.length == 1 ? null : FirewallType_choices);
    }
    else{
      FirewallType_prop = new ConnectionProperty(FirewallType_name, FirewallType_value, FirewallType_required, FirewallType_description, (FirewallType_choices.length == 1 ? null : FirewallType_choices));
    }
    props.add(FirewallType_prop);

    //FirewallServer
    String FirewallServer_name = "FirewallServer";
    // Empty default with no choices; the value comes only from the URL or the firewallserver key.
    String FirewallServer_value = properties.getProperty("firewallserver", "").toString();
    String FirewallServer_description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    String[] FirewallServer_choices = "".split(",");
    boolean FirewallServer_required = false;
    ConnectionProperty FirewallServer_prop = null;
    String FirewallServer_key = FirewallServer_name.toLowerCase();
    if(msp.containsKey(FirewallServer_key)){
      FirewallServer_prop = (ConnectionProperty)msp.get(FirewallServer_key);
      FirewallServer_prop.description = FirewallServer_description;
      FirewallServer_prop.name = FirewallServer_name;
      FirewallServer_prop.required = FirewallServer_required;
      FirewallServer_prop.choices = (FirewallServer_choices.length == 1 ? null : FirewallServer_choices);
    }
    else{
      FirewallServer_prop = new ConnectionProperty(FirewallServer_name, FirewallServer_value, FirewallServer_required, FirewallServer_description, (FirewallServer_choices.length == 1 ? null : FirewallServer_choices));
    }
    props.add(FirewallServer_prop);

    //FirewallPort
    String FirewallPort_name = "FirewallPort";
    // Default is the string "0", reported as text; no numeric parsing or range check happens here.
    String FirewallPort_value = properties.getProperty("firewallport", "0").toString();
    String FirewallPort_description = "Specifies the TCP port to be used for a proxy-based firewall.";
    String[] FirewallPort_choices = "".split(",");
    boolean FirewallPort_required = false;
    ConnectionProperty FirewallPort_prop = null;
    String FirewallPort_key = FirewallPort_name.toLowerCase();
    if(msp.containsKey(FirewallPort_key)){
      FirewallPort_prop = (ConnectionProperty)msp.get(FirewallPort_key);
      FirewallPort_prop.description = FirewallPort_description;
      FirewallPort_prop.name = FirewallPort_name;
      FirewallPort_prop.required = FirewallPort_required;
      FirewallPort_prop.choices = (FirewallPort_choices.length == 1 ? null : FirewallPort_choices);
    }
    else{
      FirewallPort_prop = new ConnectionProperty(FirewallPort_name, FirewallPort_value, FirewallPort_required, FirewallPort_description, (FirewallPort_choices.length == 1 ? null : FirewallPort_choices));
    }
    props.add(FirewallPort_prop);

    //FirewallUser
    String FirewallUser_name = "FirewallUser";
    // Empty default; read only from the URL or the exact lowercase key firewalluser.
    String FirewallUser_value = properties.getProperty("firewalluser", "").toString();
    String FirewallUser_description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    String[] FirewallUser_choices = "".split(",");
    boolean FirewallUser_required = false;
    ConnectionProperty FirewallUser_prop = null;
    String FirewallUser_key = FirewallUser_name.toLowerCase();
    if(msp.containsKey(FirewallUser_key)){
      FirewallUser_prop = (ConnectionProperty)msp.get(FirewallUser_key);
      FirewallUser_prop.description = FirewallUser_description;
      FirewallUser_prop.name = FirewallUser_name;
      FirewallUser_prop.required = FirewallUser_required;
      FirewallUser_prop.choices = (FirewallUser_choices.length == 1 ? null : FirewallUser_choices);
    }
    else{
      FirewallUser_prop = new ConnectionProperty(FirewallUser_name, FirewallUser_value, FirewallUser_required, FirewallUser_description, (FirewallUser_choices.length == 1 ? null : FirewallUser_choices));
    }
    props.add(FirewallUser_prop);

    //FirewallPassword
    String FirewallPassword_name = "FirewallPassword";
    // Empty default; read only from the URL or the exact lowercase key firewallpassword.
    String FirewallPassword_value = properties.getProperty("firewallpassword", "").toString();
    String FirewallPassword_description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    String[] FirewallPassword_choices = "".split(",");
    boolean FirewallPassword_required = false;
    ConnectionProperty FirewallPassword_prop = null;
    String FirewallPassword_key = FirewallPassword_name.toLowerCase();
    if(msp.containsKey(FirewallPassword_key)){
      FirewallPassword_prop = (ConnectionProperty)msp.get(FirewallPassword_key);
      FirewallPassword_prop.description = FirewallPassword_description;
      FirewallPassword_prop.name = FirewallPassword_name;
      FirewallPassword_prop.required = FirewallPassword_required;
      FirewallPassword_prop.choices = (FirewallPassword_choices.length == 1 ? null : FirewallPassword_choices);
    }
    else{
      FirewallPassword_prop = new ConnectionProperty(FirewallPassword_name, FirewallPassword_value, FirewallPassword_required, FirewallPassword_description, (FirewallPassword_choices.length == 1 ? null : FirewallPassword_choices));
    }
    props.add(FirewallPassword_prop);

    //ProxyAutoDetect
    String ProxyAutoDetect_name = "ProxyAutoDetect";
    // Default "False", with a capital F, reported as text.
    String ProxyAutoDetect_value = properties.getProperty("proxyautodetect", "False").toString();
    String ProxyAutoDetect_description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    String[] ProxyAutoDetect_choices = "".split(",");
    boolean ProxyAutoDetect_required = false;
    ConnectionProperty ProxyAutoDetect_prop = null;
    String ProxyAutoDetect_key = ProxyAutoDetect_name.toLowerCase();
    if(msp.containsKey(ProxyAutoDetect_key)){
      ProxyAutoDetect_prop = (ConnectionProperty)msp.get(ProxyAutoDetect_key);
      ProxyAutoDetect_prop.description = ProxyAutoDetect_description;
      ProxyAutoDetect_prop.name = ProxyAutoDetect_name;
      ProxyAutoDetect_prop.required = ProxyAutoDetect_required;
      ProxyAutoDetect_prop.choices = (ProxyAutoDetect_choices.length == 1 ? null : ProxyAutoDetect_choices);
    }
    else{
      ProxyAutoDetect_prop = new ConnectionProperty(ProxyAutoDetect_name, ProxyAutoDetect_value, ProxyAutoDetect_required, ProxyAutoDetect_description, (ProxyAutoDetect_choices.length == 1 ? null : ProxyAutoDetect_choices));
    }
    props.add(ProxyAutoDetect_prop);

    //ProxyServer
    String ProxyServer_name = "ProxyServer";
    // Empty default with no choices; a host name or address is reported exactly as supplied.
    String ProxyServer_value = properties.getProperty("proxyserver", "").toString();
    String ProxyServer_description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    String[] ProxyServer_choices = "".split(",");
    boolean ProxyServer_required = false;
    ConnectionProperty ProxyServer_prop = null;
    String ProxyServer_key = ProxyServer_name.toLowerCase();
    if(msp.containsKey(ProxyServer_key)){
      ProxyServer_prop = (ConnectionProperty)msp.get(ProxyServer_key);
      ProxyServer_prop.description = ProxyServer_description;
      ProxyServer_prop.name = ProxyServer_name;
      ProxyServer_prop.required = ProxyServer_required;
      ProxyServer_prop.choices = (ProxyServer_choices.length == 1 ? null : ProxyServer_choices);
    }
    else{
      ProxyServer_prop = new ConnectionProperty(ProxyServer_name, ProxyServer_value, ProxyServer_required, ProxyServer_description, (ProxyServer_choices.length == 1 ? null : ProxyServer_choices));
    }
    props.add(ProxyServer_prop);

    //ProxyPort
    String ProxyPort_name = "ProxyPort";
    // Default is the string "80", reported as text without numeric checks.
    String ProxyPort_value = properties.getProperty("proxyport", "80").toString();
    String ProxyPort_description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    String[] ProxyPort_choices = "".split(",");
    boolean ProxyPort_required = false;
    ConnectionProperty ProxyPort_prop = null;
    String ProxyPort_key = ProxyPort_name.toLowerCase();
    if(msp.containsKey(ProxyPort_key)){
      ProxyPort_prop = (ConnectionProperty)msp.get(ProxyPort_key);
      ProxyPort_prop.description = ProxyPort_description;
      ProxyPort_prop.name = ProxyPort_name;
      ProxyPort_prop.required = ProxyPort_required;
      ProxyPort_prop.choices = (ProxyPort_choices.length == 1 ? null : ProxyPort_choices);
    }
    else{
      ProxyPort_prop = new ConnectionProperty(ProxyPort_name, ProxyPort_value, ProxyPort_required, ProxyPort_description, (ProxyPort_choices.length == 1 ? null : ProxyPort_choices));
    }
    props.add(ProxyPort_prop);

    //ProxyAuthScheme
    String ProxyAuthScheme_name = "ProxyAuthScheme";
    // Default "BASIC" is the first of five choices, which survive the length test. As with every
    // entry here, a value outside the choices is not rejected.
    String ProxyAuthScheme_value = properties.getProperty("proxyauthscheme", "BASIC").toString();
    String ProxyAuthScheme_description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    String[] ProxyAuthScheme_choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
    boolean ProxyAuthScheme_required = false;
    ConnectionProperty ProxyAuthScheme_prop = null;
    String ProxyAuthScheme_key = ProxyAuthScheme_name.toLowerCase();
    if(msp.containsKey(ProxyAuthScheme_key)){
      ProxyAuthScheme_prop = (ConnectionProperty)msp.get(ProxyAuthScheme_key);
      ProxyAuthScheme_prop.description = ProxyAuthScheme_description;
      ProxyAuthScheme_prop.name = ProxyAuthScheme_name;
      ProxyAuthScheme_prop.required = ProxyAuthScheme_required;
      ProxyAuthScheme_prop.choices = (ProxyAuthScheme_choices.length == 1 ? null : ProxyAuthScheme_choices);
    }
    else{
      ProxyAuthScheme_prop = new ConnectionProperty(ProxyAuthScheme_name, ProxyAuthScheme_value, ProxyAuthScheme_required, ProxyAuthScheme_description, (ProxyAuthScheme_choices.length == 1 ? null : ProxyAuthScheme_choices));
    }
    props.add(ProxyAuthScheme_prop);

    //ProxyUser
    String ProxyUser_name = "ProxyUser";
    // Empty default; read from the URL or the proxyuser key.
    String ProxyUser_value = properties.getProperty("proxyuser", "").toString();
    String ProxyUser_description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    String[] ProxyUser_choices = "".split(",");
    boolean ProxyUser_required = false;
    ConnectionProperty ProxyUser_prop = null;
    String ProxyUser_key = ProxyUser_name.toLowerCase();
    if(msp.containsKey(ProxyUser_key)){
      ProxyUser_prop = (ConnectionProperty)msp.get(ProxyUser_key);
      ProxyUser_prop.description = ProxyUser_description;
      ProxyUser_prop.name = ProxyUser_name;
      ProxyUser_prop.required = ProxyUser_required;
      ProxyUser_prop.choices = (ProxyUser_choices.length == 1 ? null : ProxyUser_choices);
    }
    else{
      ProxyUser_prop = new ConnectionProperty(ProxyUser_name, ProxyUser_value, ProxyUser_required, ProxyUser_description, (ProxyUser_choices.length == 1 ? null : ProxyUser_choices));
    }
    props.add(ProxyUser_prop);

    //ProxyPassword
    String ProxyPassword_name = "ProxyPassword";
    // Empty default; read from the URL or the proxypassword key.
    String ProxyPassword_value = properties.getProperty("proxypassword", "").toString();
    String ProxyPassword_description = "Specifies the password of the user specified in the ProxyUser connection property.";
    String[] ProxyPassword_choices = "".split(",");
    boolean ProxyPassword_required = false;
    ConnectionProperty ProxyPassword_prop = null;
    String ProxyPassword_key = ProxyPassword_name.toLowerCase();
    if(msp.containsKey(ProxyPassword_key)){
      ProxyPassword_prop = (ConnectionProperty)msp.get(ProxyPassword_key);
      ProxyPassword_prop.description = ProxyPassword_description;
      ProxyPassword_prop.name = ProxyPassword_name;
      ProxyPassword_prop.required = ProxyPassword_required;
      ProxyPassword_prop.choices = (ProxyPassword_choices.length == 1 ? null : ProxyPassword_choices);
    }
    else{
      ProxyPassword_prop = new ConnectionProperty(ProxyPassword_name, ProxyPassword_value, ProxyPassword_required, ProxyPassword_description, (ProxyPassword_choices.length == 1 ? null : ProxyPassword_choices));
    }
    props.add(ProxyPassword_prop);

    //ProxySSLType
    String ProxySSLType_name = "ProxySSLType";
    // Default "AUTO" is the first of four choices. It is matched by exact string only in that it
    // is reported, with no validation.
    String ProxySSLType_value = properties.getProperty("proxyssltype", "AUTO").toString();
    String ProxySSLType_description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    String[] ProxySSLType_choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
    boolean ProxySSLType_required = false;
    ConnectionProperty ProxySSLType_prop = null;
    String ProxySSLType_key = ProxySSLType_name.toLowerCase();
    if(msp.containsKey(ProxySSLType_key)){
      ProxySSLType_prop = (ConnectionProperty)msp.get(ProxySSLType_key);
      ProxySSLType_prop.description = ProxySSLType_description;
      ProxySSLType_prop.name = ProxySSLType_name;
      ProxySSLType_prop.required = ProxySSLType_required;
      ProxySSLType_prop.choices = (ProxySSLType_choices.length == 1 ? null : ProxySSLType_choices);
    }
    else{
      ProxySSLType_prop = new ConnectionProperty(ProxySSLType_name, ProxySSLType_value, ProxySSLType_required, ProxySSLType_description, (ProxySSLType_choices.length == 1 ? null : ProxySSLType_choices));
    }
    props.add(ProxySSLType_prop);

    //ProxyExceptions
    String ProxyExceptions_name = "ProxyExceptions";
    // Empty default. The semicolon-separated format the description mentions is not split here;
    // the value stays one string.
    String ProxyExceptions_value = properties.getProperty("proxyexceptions", "").toString();
    String ProxyExceptions_description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    String[] ProxyExceptions_choices = "".split(",");
    boolean ProxyExceptions_required = false;
    ConnectionProperty ProxyExceptions_prop = null;
    String ProxyExceptions_key = ProxyExceptions_name.toLowerCase();
    if(msp.containsKey(ProxyExceptions_key)){
      ProxyExceptions_prop = (ConnectionProperty)msp.get(ProxyExceptions_key);
      ProxyExceptions_prop.description = ProxyExceptions_description;
      ProxyExceptions_prop.name = ProxyExceptions_name;
      ProxyExceptions_prop.required = ProxyExceptions_required;
      ProxyExceptions_prop.choices = (ProxyExceptions_choices.length == 1 ? null : ProxyExceptions_choices);
    }
    else{
      ProxyExceptions_prop = new ConnectionProperty(ProxyExceptions_name, ProxyExceptions_value, ProxyExceptions_required, ProxyExceptions_description, (ProxyExceptions_choices.length == 1 ? null : ProxyExceptions_choices));
    }
    props.add(ProxyExceptions_prop);

    //Logfile
    String Logfile_name = "Logfile";
    // Empty default; the path string is reported as supplied, with no file checks.
    String Logfile_value = properties.getProperty("logfile", "").toString();
    String Logfile_description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    String[] Logfile_choices = "".split(",");
    boolean Logfile_required = false;
    ConnectionProperty Logfile_prop = null;
    String Logfile_key = Logfile_name.toLowerCase();
    if(msp.containsKey(Logfile_key)){
      Logfile_prop = (ConnectionProperty)msp.get(Logfile_key);
      Logfile_prop.description = Logfile_description;
      Logfile_prop.name = Logfile_name;
      Logfile_prop.required = Logfile_required;
      Logfile_prop.choices = (Logfile_choices.length == 1 ? null : Logfile_choices);
    }
    else{
      Logfile_prop = new ConnectionProperty(Logfile_name, Logfile_value, Logfile_required, Logfile_description, (Logfile_choices.length == 1 ? null : Logfile_choices));
    }
    props.add(Logfile_prop);

    //Verbosity
    String Verbosity_name = "Verbosity";
    // Default is the string "1"; no range check happens here.
    String Verbosity_value = properties.getProperty("verbosity", "1").toString();
    String Verbosity_description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    String[] Verbosity_choices = "".split(",");
    boolean Verbosity_required = false;
    ConnectionProperty Verbosity_prop = null;
    String Verbosity_key = Verbosity_name.toLowerCase();
    if(msp.containsKey(Verbosity_key)){
      Verbosity_prop = (ConnectionProperty)msp.get(Verbosity_key);
      Verbosity_prop.description = Verbosity_description;
      Verbosity_prop.name = Verbosity_name;
      Verbosity_prop.required = Verbosity_required;
      Verbosity_prop.choices = (Verbosity_choices.length == 1 ? null : Verbosity_choices);
    }
    else{
      Verbosity_prop = new ConnectionProperty(Verbosity_name, Verbosity_value, Verbosity_required, Verbosity_description, (Verbosity_choices.length == 1 ? null : Verbosity_choices));
    }
    props.add(Verbosity_prop);

    //LogModules
    String LogModules_name = "LogModules";
    // Empty default. A semicolon-separated module list stays one unsplit string.
    String LogModules_value = properties.getProperty("logmodules", "").toString();
    String LogModules_description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    String[] LogModules_choices = "".split(",");
    boolean LogModules_required = false;
    ConnectionProperty LogModules_prop = null;
    String LogModules_key = LogModules_name.toLowerCase();
    if(msp.containsKey(LogModules_key)){
      LogModules_prop = (ConnectionProperty)msp.get(LogModules_key);
      LogModules_prop.description = LogModules_description;
      LogModules_prop.name = LogModules_name;
      LogModules_prop.required = LogModules_required;
      LogModules_prop.choices = (LogModules_choices.length == 1 ? null : LogModules_choices);
    }
    else{
      LogModules_prop = new ConnectionProperty(LogModules_name, LogModules_value, LogModules_required, LogModules_description, (LogModules_choices.length == 1 ? null : LogModules_choices));
    }
    props.add(LogModules_prop);

    //MaxLogFileSize
    String MaxLogFileSize_name = "MaxLogFileSize";
    // Default "100MB" includes its unit in the text and is not converted to a number here.
    String MaxLogFileSize_value = properties.getProperty("maxlogfilesize", "100MB").toString();
    String MaxLogFileSize_description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    String[] MaxLogFileSize_choices = "".split(",");
    boolean MaxLogFileSize_required = false;
    ConnectionProperty MaxLogFileSize_prop = null;
    String MaxLogFileSize_key = MaxLogFileSize_name.toLowerCase();
    if(msp.containsKey(MaxLogFileSize_key)){
      MaxLogFileSize_prop = (ConnectionProperty)msp.get(MaxLogFileSize_key);
      MaxLogFileSize_prop.description = MaxLogFileSize_description;
      MaxLogFileSize_prop.name = MaxLogFileSize_name;
      MaxLogFileSize_prop.required = MaxLogFileSize_required;
      MaxLogFileSize_prop.choices = (MaxLogFileSize_choices.length == 1 ? null : MaxLogFileSize_choices);
    }
    else{
      MaxLogFileSize_prop = new ConnectionProperty(MaxLogFileSize_name, MaxLogFileSize_value, MaxLogFileSize_required, MaxLogFileSize_description, (MaxLogFileSize_choices.length == 1 ? null : MaxLogFileSize_choices));
    }
    props.add(MaxLogFileSize_prop);

    //MaxLogFileCount
    String MaxLogFileCount_name = "MaxLogFileCount";
    // Default is the string "-1", reported as text.
    String MaxLogFileCount_value = properties.getProperty("maxlogfilecount", "-1").toString();
    String MaxLogFileCount_description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    String[] MaxLogFileCount_choices = "".split(",");
    boolean MaxLogFileCount_required = false;
    ConnectionProperty MaxLogFileCount_prop = null;
    String MaxLogFileCount_key = MaxLogFileCount_name.toLowerCase();
    if(msp.containsKey(MaxLogFileCount_key)){
      MaxLogFileCount_prop = (ConnectionProperty)msp.get(MaxLogFileCount_key);
      MaxLogFileCount_prop.description = MaxLogFileCount_description;
      MaxLogFileCount_prop.name = MaxLogFileCount_name;
      MaxLogFileCount_prop.required = MaxLogFileCount_required;
      MaxLogFileCount_prop.choices = (MaxLogFileCount_choices.length == 1 ? null : MaxLogFileCount_choices);
    }
    else{
      MaxLogFileCount_prop = new ConnectionProperty(MaxLogFileCount_name, MaxLogFileCount_value, MaxLogFileCount_required, MaxLogFileCount_description, (MaxLogFileCount_choices.length == 1 ? null : MaxLogFileCount_choices));
    }
    props.add(MaxLogFileCount_prop);

    //Location
    String Location_name = "Location";
    // The default path literal keeps its %APPDATA% token; nothing here expands environment
    // variables.
    String Location_value = properties.getProperty("location", "%APPDATA%\\ExampleVendor\\QuickBase Data Provider\\Schema").toString();
    String Location_description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    String[] Location_choices = "".split(",");
    boolean Location_required = false;
    ConnectionProperty Location_prop = null;
    String Location_key = Location_name.toLowerCase();
    if(msp.containsKey(Location_key)){
      Location_prop = (ConnectionProperty)msp.get(Location_key);
      Location_prop.description = Location_description;
      Location_prop.name = Location_name;
      Location_prop.required = Location_required;
      Location_prop.choices = (Location_choices.length == 1 ? null : Location_choices);
    }
    else{
      Location_prop = new ConnectionProperty(Location_name, Location_value, Location_required, Location_description, (Location_choices.length == 1 ? null : Location_choices));
    }
    props.add(Location_prop);

    //BrowsableSchemas
    String BrowsableSchemas_name = "BrowsableSchemas";
    // Empty default. The comma-separated value format is unrelated to choices, which stay null
    // because the choice list is empty.
    String BrowsableSchemas_value = properties.getProperty("browsableschemas", "").toString();
    String BrowsableSchemas_description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    String[] BrowsableSchemas_choices = "".split(",");
    boolean BrowsableSchemas_required = false;
    ConnectionProperty BrowsableSchemas_prop = null;
    String BrowsableSchemas_key = BrowsableSchemas_name.toLowerCase();
    if(msp.containsKey(BrowsableSchemas_key)){
      BrowsableSchemas_prop = (ConnectionProperty)msp.get(BrowsableSchemas_key);
      BrowsableSchemas_prop.description = BrowsableSchemas_description;
      BrowsableSchemas_prop.name = BrowsableSchemas_name;
      BrowsableSchemas_prop.required = BrowsableSchemas_required;
      BrowsableSchemas_prop.choices = (BrowsableSchemas_choices.length == 1 ? null : BrowsableSchemas_choices);
    }
    else{
      BrowsableSchemas_prop = new ConnectionProperty(BrowsableSchemas_name, BrowsableSchemas_value, BrowsableSchemas_required, BrowsableSchemas_description, (BrowsableSchemas_choices.length == 1 ? null : BrowsableSchemas_choices));
    }
    props.add(BrowsableSchemas_prop);

    //Tables
    String Tables_name = "Tables";
    // Empty default; the comma-separated value format is kept as one string, and choices stay
    // null.
    String Tables_value = properties.getProperty("tables", "").toString();
    String Tables_description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
    String[] Tables_choices = "".split(",");
    boolean Tables_required = false;
    ConnectionProperty Tables_prop = null;
    String Tables_key = Tables_name.toLowerCase();
    if(msp.containsKey(Tables_key)){
      Tables_prop = (ConnectionProperty)msp.get(Tables_key);
      Tables_prop.description = Tables_description;
      Tables_prop.name = Tables_name;
      Tables_prop.required = Tables_required;
      Tables_prop.choices = (Tables_choices.length == 1 ? null : Tables_choices);
    }
    else{
      Tables_prop = new ConnectionProperty(Tables_name, Tables_value, Tables_required, Tables_description, (Tables_choices.length == 1 ? null : Tables_choices));
    }
    props.add(Tables_prop);

    //Views
    String Views_name = "Views";
    // Empty default; comma-separated values are not split into choices.
    String Views_value = properties.getProperty("views", "").toString();
    String Views_description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
    String[] Views_choices = "".split(",");
    boolean Views_required = false;
    ConnectionProperty Views_prop = null;
    String Views_key = Views_name.toLowerCase();
    if(msp.containsKey(Views_key)){
      Views_prop = (ConnectionProperty)msp.get(Views_key);
      Views_prop.description = Views_description;
      Views_prop.name = Views_name;
      Views_prop.required = Views_required;
      Views_prop.choices = (Views_choices.length == 1 ? null : Views_choices);
    }
    else{
      Views_prop = new ConnectionProperty(Views_name, Views_value, Views_required, Views_description, (Views_choices.length == 1 ? null : Views_choices));
    }
    props.add(Views_prop);

    //AutoCache
    String AutoCache_name = "AutoCache";
    // Default "False", reported as text.
    String AutoCache_value = properties.getProperty("autocache", "False").toString();
    String AutoCache_description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    String[] AutoCache_choices = "".split(",");
    boolean AutoCache_required = false;
    ConnectionProperty AutoCache_prop = null;
    String AutoCache_key = AutoCache_name.toLowerCase();
    if(msp.containsKey(AutoCache_key)){
      AutoCache_prop = (ConnectionProperty)msp.get(AutoCache_key);
      AutoCache_prop.description = AutoCache_description;
      AutoCache_prop.name = AutoCache_name;
      AutoCache_prop.required = AutoCache_required;
      AutoCache_prop.choices = (AutoCache_choices.length == 1 ? null : AutoCache_choices);
    }
    else{
      AutoCache_prop = new ConnectionProperty(AutoCache_name, AutoCache_value, AutoCache_required, AutoCache_description, (AutoCache_choices.length == 1 ? null : AutoCache_choices));
    }
    props.add(AutoCache_prop);

    //CacheDriver
    String CacheDriver_name = "CacheDriver";
    // Empty default; the class name is reported as given, and nothing here loads it.
    String CacheDriver_value = properties.getProperty("cachedriver", "").toString();
    String CacheDriver_description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    String[] CacheDriver_choices = "".split(",");
    boolean CacheDriver_required = false;
    ConnectionProperty CacheDriver_prop = null;
    String CacheDriver_key = CacheDriver_name.toLowerCase();
    if(msp.containsKey(CacheDriver_key)){
      CacheDriver_prop = (ConnectionProperty)msp.get(CacheDriver_key);
      CacheDriver_prop.description = CacheDriver_description;
      CacheDriver_prop.name = CacheDriver_name;
      CacheDriver_prop.required = CacheDriver_required;
      CacheDriver_prop.choices = (CacheDriver_choices.length == 1 ? null : CacheDriver_choices);
    }
    else{
      CacheDriver_prop = new ConnectionProperty(CacheDriver_name, CacheDriver_value, CacheDriver_required, CacheDriver_description, (CacheDriver_choices.length == 1 ? null : CacheDriver_choices));
    }
    props.add(CacheDriver_prop);

    //CacheConnection
    String CacheConnection_name = "CacheConnection";
    // Empty default; the nested connection string is reported as one value and is not parsed.
    String CacheConnection_value = properties.getProperty("cacheconnection", "").toString();
    String CacheConnection_description = "Specifies the connection string for the specified cache database.";
    String[] CacheConnection_choices = "".split(",");
    boolean CacheConnection_required = false;
    ConnectionProperty CacheConnection_prop = null;
    String CacheConnection_key = CacheConnection_name.toLowerCase();
    if(msp.containsKey(CacheConnection_key)){
      CacheConnection_prop = (ConnectionProperty)msp.get(CacheConnection_key);
      CacheConnection_prop.description = CacheConnection_description;
      CacheConnection_prop.name = CacheConnection_name;
      CacheConnection_prop.required = CacheConnection_required;
      CacheConnection_prop.choices = (CacheConnection_choices.length == 1 ? null : CacheConnection_choices);
    }
    else{
      CacheConnection_prop = new ConnectionProperty(CacheConnection_name, CacheConnection_value, CacheConnection_required, CacheConnection_description, (CacheConnection_choices.length == 1 ? null : CacheConnection_choices));
    }
    props.add(CacheConnection_prop);

    //CacheLocation
    String CacheLocation_name = "CacheLocation";
    // Default path literal with an unexpanded %APPDATA% token.
    String CacheLocation_value = properties.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\QuickBase Data Provider").toString();
    String CacheLocation_description = "Specifies the path to the cache when caching to a file.";
    String[] CacheLocation_choices = "".split(",");
    boolean CacheLocation_required = false;
    ConnectionProperty CacheLocation_prop = null;
    String CacheLocation_key = CacheLocation_name.toLowerCase();
    if(msp.containsKey(CacheLocation_key)){
      CacheLocation_prop = (ConnectionProperty)msp.get(CacheLocation_key);
      CacheLocation_prop.description = CacheLocation_description;
      CacheLocation_prop.name = CacheLocation_name;
      CacheLocation_prop.required = CacheLocation_required;
      CacheLocation_prop.choices = (CacheLocation_choices.length == 1 ? null : CacheLocation_choices);
    }
    else{
      CacheLocation_prop = new ConnectionProperty(CacheLocation_name, CacheLocation_value, CacheLocation_required, CacheLocation_description, (CacheLocation_choices.length == 1 ? null : CacheLocation_choices));
    }
    props.add(CacheLocation_prop);

    //CacheTolerance
    String CacheTolerance_name = "CacheTolerance";
    // Default is the string "600", reported as text.
    String CacheTolerance_value = properties.getProperty("cachetolerance", "600").toString();
    String CacheTolerance_description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    String[] CacheTolerance_choices = "".split(",");
    boolean CacheTolerance_required = false;
    ConnectionProperty CacheTolerance_prop = null;
    String CacheTolerance_key = CacheTolerance_name.toLowerCase();
    if(msp.containsKey(CacheTolerance_key)){
      CacheTolerance_prop = (ConnectionProperty)msp.get(CacheTolerance_key);
      CacheTolerance_prop.description = CacheTolerance_description;
      CacheTolerance_prop.name = CacheTolerance_name;
      CacheTolerance_prop.required = CacheTolerance_required;
      CacheTolerance_prop.choices = (CacheTolerance_choices.length == 1 ? null : CacheTolerance_choices);
    }
    else{
      CacheTolerance_prop = new ConnectionProperty(CacheTolerance_name, CacheTolerance_value, CacheTolerance_required, CacheTolerance_description, (CacheTolerance_choices.length == 1 ? null : CacheTolerance_choices));
    }
    props.add(CacheTolerance_prop);

    //Offline
    String Offline_name = "Offline";
    // Default "False", reported as text.
    String Offline_value = properties.getProperty("offline", "False").toString();
    String Offline_description = "Gets the data from the specified cache database instead of live Quickbase data.";
    String[] Offline_choices = "".split(",");
    boolean Offline_required = false;
    ConnectionProperty Offline_prop = null;
    String Offline_key = Offline_name.toLowerCase();
    if(msp.containsKey(Offline_key)){
      Offline_prop = (ConnectionProperty)msp.get(Offline_key);
      Offline_prop.description = Offline_description;
      Offline_prop.name = Offline_name;
      Offline_prop.required = Offline_required;
      Offline_prop.choices = (Offline_choices.length == 1 ? null : Offline_choices);
    }
    else{
      Offline_prop = new ConnectionProperty(Offline_name, Offline_value, Offline_required, Offline_description, (Offline_choices.length == 1 ? null : Offline_choices));
    }
    props.add(Offline_prop);

    //CacheMetadata
    String CacheMetadata_name = "CacheMetadata";
    // Default "False", reported as text.
    String CacheMetadata_value = properties.getProperty("cachemetadata", "False").toString();
    String CacheMetadata_description = "Determines whether the provider caches table metadata to a file-based cache database.";
    String[] CacheMetadata_choices = "".split(",");
    boolean CacheMetadata_required = false;
    ConnectionProperty CacheMetadata_prop = null;
    String CacheMetadata_key = CacheMetadata_name.toLowerCase();
    if(msp.containsKey(CacheMetadata_key)){
      CacheMetadata_prop = (ConnectionProperty)msp.get(CacheMetadata_key);
      CacheMetadata_prop.description = CacheMetadata_description;
      CacheMetadata_prop.name = CacheMetadata_name;
      CacheMetadata_prop.required = CacheMetadata_required;
      CacheMetadata_prop.choices = (CacheMetadata_choices.length == 1 ? null : CacheMetadata_choices);
    }
    else{
      CacheMetadata_prop = new ConnectionProperty(CacheMetadata_name, CacheMetadata_value, CacheMetadata_required, CacheMetadata_description, (CacheMetadata_choices.length == 1 ? null : CacheMetadata_choices));
    }
    props.add(CacheMetadata_prop);

    //BatchSize
    String BatchSize_name = "BatchSize";
    // Default is the string "10000", reported as text.
    String BatchSize_value = properties.getProperty("batchsize", "10000").toString();
    String BatchSize_description = "The size of batches to submit when performing a bulk insert/update/delete operation.";
    String[] BatchSize_choices = "".split(",");
    boolean BatchSize_required = false;
    ConnectionProperty BatchSize_prop = null;
    String BatchSize_key = BatchSize_name.toLowerCase();
    if(msp.containsKey(BatchSize_key)){
      BatchSize_prop = (ConnectionProperty)msp.get(BatchSize_key);
      BatchSize_prop.description = BatchSize_description;
      BatchSize_prop.name = BatchSize_name;
      BatchSize_prop.required = BatchSize_required;
      BatchSize_prop.choices = (BatchSize_choices.length == 1 ? null : BatchSize_choices);
    }
    else{
      BatchSize_prop = new ConnectionProperty(BatchSize_name, BatchSize_value, BatchSize_required, BatchSize_description, (BatchSize_choices.length == 1 ? null : BatchSize_choices));
    }
    props.add(BatchSize_prop);

    //Charset
    String Charset_name = "Charset";
    // Default "UTF-8"; the name is not checked against the available charsets here.
    String Charset_value = properties.getProperty("charset", "UTF-8").toString();
    String Charset_description = "Specifies the session character set for encoding and decoding character data transferred to and from the Quickbase API. The default value is UTF-8.";
    String[] Charset_choices = "".split(",");
    boolean Charset_required = false;
    ConnectionProperty Charset_prop = null;
    String Charset_key = Charset_name.toLowerCase();
    if(msp.containsKey(Charset_key)){
      Charset_prop = (ConnectionProperty)msp.get(Charset_key);
      Charset_prop.description = Charset_description;
      Charset_prop.name = Charset_name;
      Charset_prop.required = Charset_required;
      Charset_prop.choices = (Charset_choices.length == 1 ? null : Charset_choices);
    }
    else{
      Charset_prop = new ConnectionProperty(Charset_name, Charset_value, Charset_required, Charset_description, (Charset_choices.length == 1 ? null : Charset_choices));
    }
    props.add(Charset_prop);

    //ConnectionLifeTime
    String ConnectionLifeTime_name = "ConnectionLifeTime";
    // Default is the string "0". The reported name keeps the LifeTime casing, while the lookup key
    // is all lowercase.
    String ConnectionLifeTime_value = properties.getProperty("connectionlifetime", "0").toString();
    String ConnectionLifeTime_description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    String[] ConnectionLifeTime_choices = "".split(",");
    boolean ConnectionLifeTime_required = false;
    ConnectionProperty ConnectionLifeTime_prop = null;
    String ConnectionLifeTime_key = ConnectionLifeTime_name.toLowerCase();
    if(msp.containsKey(ConnectionLifeTime_key)){
      ConnectionLifeTime_prop = (ConnectionProperty)msp.get(ConnectionLifeTime_key);
      ConnectionLifeTime_prop.description = ConnectionLifeTime_description;
      ConnectionLifeTime_prop.name = ConnectionLifeTime_name;
      ConnectionLifeTime_prop.required = ConnectionLifeTime_required;
      ConnectionLifeTime_prop.choices = (ConnectionLifeTime_choices.length == 1 ? null : ConnectionLifeTime_choices);
    }
    else{
      ConnectionLifeTime_prop = new ConnectionProperty(ConnectionLifeTime_name, ConnectionLifeTime_value, ConnectionLifeTime_required, ConnectionLifeTime_description, (ConnectionLifeTime_choices.length == 1 ? null : ConnectionLifeTime_choices));
    }
    props.add(ConnectionLifeTime_prop);

    //ConnectOnOpen
    String ConnectOnOpen_name = "ConnectOnOpen";
    // Default "False", reported as text.
    String ConnectOnOpen_value = properties.getProperty("connectonopen", "False").toString();
    String ConnectOnOpen_description = "Specifies whether the provider establishes a connection to Quickbase immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    String[] ConnectOnOpen_choices = "".split(",");
    boolean ConnectOnOpen_required = false;
    ConnectionProperty ConnectOnOpen_prop = null;
    String ConnectOnOpen_key = ConnectOnOpen_name.toLowerCase();
    if(msp.containsKey(ConnectOnOpen_key)){
      ConnectOnOpen_prop = (ConnectionProperty)msp.get(ConnectOnOpen_key);
      ConnectOnOpen_prop.description = ConnectOnOpen_description;
      ConnectOnOpen_prop.name = ConnectOnOpen_name;
      ConnectOnOpen_prop.required = ConnectOnOpen_required;
      ConnectOnOpen_prop.choices = (ConnectOnOpen_choices.length == 1 ? null : ConnectOnOpen_choices);
    }
    else{
      ConnectOnOpen_prop = new ConnectionProperty(ConnectOnOpen_name, ConnectOnOpen_value, ConnectOnOpen_required, ConnectOnOpen_description, (ConnectOnOpen_choices.length == 1 ? null : ConnectOnOpen_choices));
    }
    props.add(ConnectOnOpen_prop);

    //MaxRows
    String MaxRows_name = "MaxRows";
    // Default is the string "-1", reported as text.
    String MaxRows_value = properties.getProperty("maxrows", "-1").toString();
    String MaxRows_description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    String[] MaxRows_choices = "".split(",");
    boolean MaxRows_required = false;
    ConnectionProperty MaxRows_prop = null;
    String MaxRows_key = MaxRows_name.toLowerCase();
    if(msp.containsKey(MaxRows_key)){
      MaxRows_prop = (ConnectionProperty)msp.get(MaxRows_key);
      MaxRows_prop.description = MaxRows_description;
      MaxRows_prop.name = MaxRows_name;
      MaxRows_prop.required = MaxRows_required;
      MaxRows_prop.choices = (MaxRows_choices.length == 1 ? null : MaxRows_choices);
    }
    else{
      MaxRows_prop = new ConnectionProperty(MaxRows_name, MaxRows_value, MaxRows_required, MaxRows_description, (MaxRows_choices.length == 1 ? null : MaxRows_choices));
    }
    props.add(MaxRows_prop);

    //MaxThreads
    String MaxThreads_name = "MaxThreads";
    // Default is the string "5", reported as text.
    String MaxThreads_value = properties.getProperty("maxthreads", "5").toString();
    String MaxThreads_description = "Specifies the number of concurrent requests.";
    String[] MaxThreads_choices = "".split(",");
    boolean MaxThreads_required = false;
    ConnectionProperty MaxThreads_prop = null;
    String MaxThreads_key = MaxThreads_name.toLowerCase();
    if(msp.containsKey(MaxThreads_key)){
      MaxThreads_prop = (ConnectionProperty)msp.get(MaxThreads_key);
      MaxThreads_prop.description = MaxThreads_description;
      MaxThreads_prop.name = MaxThreads_name;
      MaxThreads_prop.required = MaxThreads_required;
      MaxThreads_prop.choices = (MaxThreads_choices.length == 1 ? null : MaxThreads_choices);
    }
    else{
      MaxThreads_prop = new ConnectionProperty(MaxThreads_name, MaxThreads_value, MaxThreads_required, MaxThreads_description, (MaxThreads_choices.length == 1 ? null : MaxThreads_choices));
    }
    props.add(MaxThreads_prop);

    //Other
    String Other_name = "Other";
    // Empty default; any advanced settings it carries stay one unparsed string.
    String Other_value = properties.getProperty("other", "").toString();
    String Other_description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    String[] Other_choices = "".split(",");
    boolean Other_required = false;
    ConnectionProperty Other_prop = null;
    String Other_key = Other_name.toLowerCase();
    if(msp.containsKey(Other_key)){
      Other_prop = (ConnectionProperty)msp.get(Other_key);
      Other_prop.description = Other_description;
      Other_prop.name = Other_name;
      Other_prop.required = Other_required;
      Other_prop.choices = (Other_choices.length == 1 ? null : Other_choices);
    }
    else{
      Other_prop = new ConnectionProperty(Other_name, Other_value, Other_required, Other_description, (Other_choices.length == 1 ? null : Other_choices));
    }
    props.add(Other_prop);

    //Pagesize
    String Pagesize_name = "Pagesize";
    // Default is the string "1000". The reported name is spelled Pagesize, and the lookup key is
    // pagesize.
    String Pagesize_value = properties.getProperty("pagesize", "1000").toString();
    String Pagesize_description = "Specifies the maximum number of records per page the provider returns when requesting data from Quickbase.";
    String[] Pagesize_choices = "".split(",");
    boolean Pagesize_required = false;
    ConnectionProperty Pagesize_prop = null;
    String Pagesize_key = Pagesize_name.toLowerCase();
    if(msp.containsKey(Pagesize_key)){
      Pagesize_prop = (ConnectionProperty)msp.get(Pagesize_key);
      Pagesize_prop.description = Pagesize_description;
      Pagesize_prop.name = Pagesize_name;
      Pagesize_prop.required = Pagesize_required;
      Pagesize_prop.choices = (Pagesize_choices.length == 1 ? null : Pagesize_choices);
    }
    else{
      Pagesize_prop = new ConnectionProperty(Pagesize_name, Pagesize_value, Pagesize_required, Pagesize_description, (Pagesize_choices.length == 1 ? null : Pagesize_choices));
    }
    props.add(Pagesize_prop);

    //PoolIdleTimeout
    String PoolIdleTimeout_name = "PoolIdleTimeout";
    // Default is the string "60", reported as text.
    String PoolIdleTimeout_value = properties.getProperty("poolidletimeout", "60").toString();
    String PoolIdleTimeout_description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    String[] PoolIdleTimeout_choices = "".split(",");
    boolean PoolIdleTimeout_required = false;
    ConnectionProperty PoolIdleTimeout_prop = null;
    String PoolIdleTimeout_key = PoolIdleTimeout_name.toLowerCase();
    if(msp.containsKey(PoolIdleTimeout_key)){
      PoolIdleTimeout_prop = (ConnectionProperty)msp.get(PoolIdleTimeout_key);
      PoolIdleTimeout_prop.description = PoolIdleTimeout_description;
      PoolIdleTimeout_prop.name = PoolIdleTimeout_name;
      PoolIdleTimeout_prop.required = PoolIdleTimeout_required;
      PoolIdleTimeout_prop.choices = (PoolIdleTimeout_choices.length == 1 ? null : PoolIdleTimeout_choices);
    }
    else{
      PoolIdleTimeout_prop = new ConnectionProperty(PoolIdleTimeout_name, PoolIdleTimeout_value, PoolIdleTimeout_required, PoolIdleTimeout_description, (PoolIdleTimeout_choices.length == 1 ? null : PoolIdleTimeout_choices));
    }
    props.add(PoolIdleTimeout_prop);

    //PoolMaxSize
    String PoolMaxSize_name = "PoolMaxSize";
    // Default is the string "100". Nothing here compares it with PoolMinSize.
    String PoolMaxSize_value = properties.getProperty("poolmaxsize", "100").toString();
    String PoolMaxSize_description = "Specifies the maximum number of connections allowed in the connection pool.";
    String[] PoolMaxSize_choices = "".split(",");
    boolean PoolMaxSize_required = false;
    ConnectionProperty PoolMaxSize_prop = null;
    String PoolMaxSize_key = PoolMaxSize_name.toLowerCase();
    if(msp.containsKey(PoolMaxSize_key)){
      PoolMaxSize_prop = (ConnectionProperty)msp.get(PoolMaxSize_key);
      PoolMaxSize_prop.description = PoolMaxSize_description;
      PoolMaxSize_prop.name = PoolMaxSize_name;
      PoolMaxSize_prop.required = PoolMaxSize_required;
      PoolMaxSize_prop.choices = (PoolMaxSize_choices.length == 1 ? null : PoolMaxSize_choices);
    }
    else{
      PoolMaxSize_prop = new ConnectionProperty(PoolMaxSize_name, PoolMaxSize_value, PoolMaxSize_required, PoolMaxSize_description, (PoolMaxSize_choices.length == 1 ? null : PoolMaxSize_choices));
    }
    props.add(PoolMaxSize_prop);

    //PoolMinSize
    String PoolMinSize_name = "PoolMinSize";
    // Default is the string "1", reported as text.
    String PoolMinSize_value = properties.getProperty("poolminsize", "1").toString();
    String PoolMinSize_description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    String[] PoolMinSize_choices = "".split(",");
    boolean PoolMinSize_required = false;
    ConnectionProperty PoolMinSize_prop = null;
    String PoolMinSize_key = PoolMinSize_name.toLowerCase();
    if(msp.containsKey(PoolMinSize_key)){
      PoolMinSize_prop = (ConnectionProperty)msp.get(PoolMinSize_key);
      PoolMinSize_prop.description = PoolMinSize_description;
      PoolMinSize_prop.name = PoolMinSize_name;
      PoolMinSize_prop.required = PoolMinSize_required;
      PoolMinSize_prop.choices = (PoolMinSize_choices.length == 1 ? null : PoolMinSize_choices);
    }
    else{
      PoolMinSize_prop = new ConnectionProperty(PoolMinSize_name, PoolMinSize_value, PoolMinSize_required, PoolMinSize_description, (PoolMinSize_choices.length == 1 ? null : PoolMinSize_choices));
    }
    props.add(PoolMinSize_prop);

    //PoolWaitTime
    String PoolWaitTime_name = "PoolWaitTime";
    // Default is the string "60", reported as text.
    String PoolWaitTime_value = properties.getProperty("poolwaittime", "60").toString();
    String PoolWaitTime_description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    String[] PoolWaitTime_choices = "".split(",");
    boolean PoolWaitTime_required = false;
    ConnectionProperty PoolWaitTime_prop = null;
    String PoolWaitTime_key = PoolWaitTime_name.toLowerCase();
    if(msp.containsKey(PoolWaitTime_key)){
      PoolWaitTime_prop = (ConnectionProperty)msp.get(PoolWaitTime_key);
      PoolWaitTime_prop.description = PoolWaitTime_description;
      PoolWaitTime_prop.name = PoolWaitTime_name;
      PoolWaitTime_prop.required = PoolWaitTime_required;
      PoolWaitTime_prop.choices = (PoolWaitTime_choices.length == 1 ? null : PoolWaitTime_choices);
    }
    else{
      PoolWaitTime_prop = new ConnectionProperty(PoolWaitTime_name, PoolWaitTime_value, PoolWaitTime_required, PoolWaitTime_description, (PoolWaitTime_choices.length == 1 ? null : PoolWaitTime_choices));
    }
    props.add(PoolWaitTime_prop);

    //PseudoColumns
    String PseudoColumns_name = "PseudoColumns";
    // Empty default. The TableName=ColumnName pairs are not parsed here.
    String PseudoColumns_value = properties.getProperty("pseudocolumns", "").toString();
    String PseudoColumns_description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    String[] PseudoColumns_choices = "".split(",");
    boolean PseudoColumns_required = false;
    ConnectionProperty PseudoColumns_prop = null;
    String PseudoColumns_key = PseudoColumns_name.toLowerCase();
    if(msp.containsKey(PseudoColumns_key)){
      PseudoColumns_prop = (ConnectionProperty)msp.get(PseudoColumns_key);
      PseudoColumns_prop.description = PseudoColumns_description;
      PseudoColumns_prop.name = PseudoColumns_name;
      PseudoColumns_prop.required = PseudoColumns_required;
      PseudoColumns_prop.choices = (PseudoColumns_choices.length == 1 ? null : PseudoColumns_choices);
    }
    else{
      PseudoColumns_prop = new ConnectionProperty(PseudoColumns_name, PseudoColumns_value, PseudoColumns_required, PseudoColumns_description, (PseudoColumns_choices.length == 1 ? null : PseudoColumns_choices));
    }
    props.add(PseudoColumns_prop);

    //Readonly
    String Readonly_name = "Readonly";
    // Default is the lowercase string "false".
    String Readonly_value = properties.getProperty("readonly", "false").toString();
    String Readonly_description = "Toggles read-only access to Quickbase from the provider.";
    String[] Readonly_choices = "".split(",");
    boolean Readonly_required = false;
    ConnectionProperty Readonly_prop = null;
    String Readonly_key = Readonly_name.toLowerCase();
    if(msp.containsKey(Readonly_key)){
      Readonly_prop = (ConnectionProperty)msp.get(Readonly_key);
      Readonly_prop.description = Readonly_description;
      Readonly_prop.name = Readonly_name;
      Readonly_prop.required = Readonly_required;
      Readonly_prop.choices = (Readonly_choices.length == 1 ? null : Readonly_choices);
    }
    else{
      Readonly_prop = new ConnectionProperty(Readonly_name, Readonly_value, Readonly_required, Readonly_description, (Readonly_choices.length == 1 ? null : Readonly_choices));
    }
    props.add(Readonly_prop);

    //RTK
    String RTK_name = "RTK";
    // Unlike connect, this method never consults the static runtimeKey, so the reported value
    // comes only from the URL, the rtk Properties key, or the empty default.
    String RTK_value = properties.getProperty("rtk", "").toString();
    String RTK_description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    String[] RTK_choices = "".split(",");
    boolean RTK_required = false;
    ConnectionProperty RTK_prop = null;
    String RTK_key = RTK_name.toLowerCase();
    if(msp.containsKey(RTK_key)){
      RTK_prop = (ConnectionProperty)msp.get(RTK_key);
      RTK_prop.description = RTK_description;
      RTK_prop.name = RTK_name;
      RTK_prop.required = RTK_required;
      RTK_prop.choices = (RTK_choices.length == 1 ? null : RTK_choices);
    }
    else{
      RTK_prop = new ConnectionProperty(RTK_name, RTK_value, RTK_required, RTK_description, (RTK_choices.length == 1 ? null : RTK_choices));
    }
    props.add(RTK_prop);

    //Timeout
    String Timeout_name = "Timeout";
    // Default is the string "60", reported as text.
    String Timeout_value = properties.getProperty("timeout", "60").toString();
    String Timeout_description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    String[] Timeout_choices = "".split(",");
    boolean Timeout_required = false;
    ConnectionProperty Timeout_prop = null;
    String Timeout_key = Timeout_name.toLowerCase();
    if(msp.containsKey(Timeout_key)){
      Timeout_prop = (ConnectionProperty)msp.get(Timeout_key);
      Timeout_prop.description = Timeout_description;
      Timeout_prop.name = Timeout_name;
      Timeout_prop.required = Timeout_required;
      Timeout_prop.choices = (Timeout_choices.length == 1 ? null : Timeout_choices);
    }
    else{
      Timeout_prop = new ConnectionProperty(Timeout_name, Timeout_value, Timeout_required, Timeout_description, (Timeout_choices.length == 1 ? null : Timeout_choices));
    }
    props.add(Timeout_prop);

    //UseConnectionPooling
    String UseConnectionPooling_name = "UseConnectionPooling";
    // Default "False", reported as text.
    String UseConnectionPooling_value = properties.getProperty("useconnectionpooling", "False").toString();
    String UseConnectionPooling_description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    String[] UseConnectionPooling_choices = "".split(",");
    boolean UseConnectionPooling_required = false;
    ConnectionProperty UseConnectionPooling_prop = null;
    String UseConnectionPooling_key = UseConnectionPooling_name.toLowerCase();
    if(msp.containsKey(UseConnectionPooling_key)){
      UseConnectionPooling_prop = (ConnectionProperty)msp.get(UseConnectionPooling_key);
      UseConnectionPooling_prop.description = UseConnectionPooling_description;
      UseConnectionPooling_prop.name = UseConnectionPooling_name;
      UseConnectionPooling_prop.required = UseConnectionPooling_required;
      UseConnectionPooling_prop.choices = (UseConnectionPooling_choices.length == 1 ? null : UseConnectionPooling_choices);
    }
    else{
      UseConnectionPooling_prop = new ConnectionProperty(UseConnectionPooling_name, UseConnectionPooling_value, UseConnectionPooling_required, UseConnectionPooling_description, (UseConnectionPooling_choices.length == 1 ? null : UseConnectionPooling_choices));
    }
    props.add(UseConnectionPooling_prop);

    //UseDefaultOrderBy
    String UseDefaultOrderBy_name = "UseDefaultOrderBy";
    // The only entry in this list whose default is "True".
    String UseDefaultOrderBy_value = properties.getProperty("usedefaultorderby", "True").toString();
    String UseDefaultOrderBy_description = "Indicates if a default order by should be applied if none is specified in the query.";
    String[] UseDefaultOrderBy_choices = "".split(",");
    boolean UseDefaultOrderBy_required = false;
    ConnectionProperty UseDefaultOrderBy_prop = null;
    String UseDefaultOrderBy_key = UseDefaultOrderBy_name.toLowerCase();
    if(msp.containsKey(UseDefaultOrderBy_key)){
      UseDefaultOrderBy_prop = (ConnectionProperty)msp.get(UseDefaultOrderBy_key);
      UseDefaultOrderBy_prop.description = UseDefaultOrderBy_description;
      UseDefaultOrderBy_prop.name = UseDefaultOrderBy_name;
      UseDefaultOrderBy_prop.required = UseDefaultOrderBy_required;
      UseDefaultOrderBy_prop.choices = (UseDefaultOrderBy_choices.length == 1 ? null : UseDefaultOrderBy_choices);
    }
    else{
      UseDefaultOrderBy_prop = new ConnectionProperty(UseDefaultOrderBy_name, UseDefaultOrderBy_value, UseDefaultOrderBy_required, UseDefaultOrderBy_description, (UseDefaultOrderBy_choices.length == 1 ? null : UseDefaultOrderBy_choices));
    }
    props.add(UseDefaultOrderBy_prop);

    //UserDefinedViews
    String UserDefinedViews_name = "UserDefinedViews";
    // Empty default; the last entry, and so the last element of the returned array.
    String UserDefinedViews_value = properties.getProperty("userdefinedviews", "").toString();
    String UserDefinedViews_description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    String[] UserDefinedViews_choices = "".split(",");
    boolean UserDefinedViews_required = false;
    ConnectionProperty UserDefinedViews_prop = null;
    String UserDefinedViews_key = UserDefinedViews_name.toLowerCase();
    if(msp.containsKey(UserDefinedViews_key)){
      UserDefinedViews_prop = (ConnectionProperty)msp.get(UserDefinedViews_key);
      UserDefinedViews_prop.description = UserDefinedViews_description;
      UserDefinedViews_prop.name = UserDefinedViews_name;
      UserDefinedViews_prop.required = UserDefinedViews_required;
      UserDefinedViews_prop.choices = (UserDefinedViews_choices.length == 1 ? null : UserDefinedViews_choices);
    }
    else{
      UserDefinedViews_prop = new ConnectionProperty(UserDefinedViews_name, UserDefinedViews_value, UserDefinedViews_required, UserDefinedViews_description, (UserDefinedViews_choices.length == 1 ? null : UserDefinedViews_choices));
    }
    props.add(UserDefinedViews_prop);

    //convert to DriverPropertyInfo
    List retList = new ArrayList();
    // Conversion keeps the list order.
    for(int i = 0; i < props.size(); i++){
      ConnectionProperty prop = (ConnectionProperty) props.get(i);
      String propName = prop.name;
      // Only User and Password, matched ignoring case, gain a trailing space in their reported
      // names, so "User" becomes "User "; their values are unchanged.
      if(propName.equalsIgnoreCase("user")){
        propName = propName + " ";
      }
      else if(propName.equalsIgnoreCase("password")){
        propName = propName + " ";
      }
      // Values are never null here, since each came from the URL or from getProperty with a
      // non-null default.
      retList.add(createPropertyInfo(propName, prop.value, prop.required, prop.description, prop.choices));
    }
    return (DriverPropertyInfo[])retList.toArray(new DriverPropertyInfo[0]);
  }

  /**
   * Drains the cursor forward with next() until it returns false. Columns read: 0 name, 3 default
   * value, 4 comma-separated choices, 5 description, and 6 the required flag as text.
   */
  private DriverPropertyInfo[] buildPropertyInfo(PropertyDefinitionCursor props){
    ArrayList<DriverPropertyInfo> infos = new ArrayList();
    while(props.next()){
      String choices = props.getColumn(4);
      // required is true only for a case-insensitive "true" in column 6. Choices are split only
      // when column 4 contains a comma, matching the rule in getPropertyInfo that a single choice
      // reports null: "A,B" gives two choices, while "A" or "" gives null.
      DriverPropertyInfo info = createPropertyInfo(props.getColumn(0),props.getColumn(3),props.getColumn(6).equalsIgnoreCase("true"),props.getColumn(5),(choices.indexOf(",")>-1?choices.split(","):null));
      infos.add(info);
    }
    DriverPropertyInfo[] dinfos = new DriverPropertyInfo[infos.size()];
    return infos.toArray(dinfos);
  }

  /**
   * Copies one setting from the normalized Properties map into the settings table, using key for
   * both lookup and storage. A supplied value beats defaultValue, and a null defaultValue adds
   * nothing for an absent key.
   */
  private static void putProperty(Hashtable properties, String property,
      Properties connProps, String key, String defaultValue){
    // value is null exactly when the key is absent, because Properties cannot store null values.
    Object value = connProps.get(key);
    // CustomizedLog is matched ignoring case rather than by plain equality. Its value is stored
    // as the original object, not as a string, and only when the key was supplied. It never falls
    // back to the default value.
    if(StringUtils.equalsIgnoreCase("CustomizedLog",key)){
      if(connProps.containsKey(key)){
        properties.put(key, value);
      }
    }
    else if(value instanceof InputStream){
      // Streams are stored as the same object so the connection can still read them; toString
      // would leave only a description of the object.
      properties.put(key, value);
    }
    else if(connProps.containsKey(key)) {
      // Every other supplied value is stored as its string form. Properties cannot hold null
      // values, so value is never null in this branch.
      properties.put(key, value.toString());
    }
    else if(defaultValue != null){
      // Reached only for absent keys. For example, with defaultValue "60" and no caller value, the
      // table gets the key mapped to "60".
      properties.put(key, defaultValue);
    }
  }
  /**
   * Used on the product path to copy every caller value unfiltered. It applies the same stream
   * rule as putProperty, but has no default and no CustomizedLog case. value must be non-null,
   * which holds because it comes straight from connProps.
   */
  private static void putObjectProperty(Hashtable properties, String name, Object value){
    if(value instanceof InputStream){
      properties.put(name, value);
    }
    else{
      properties.put(name, value.toString());
    }
  }

  /**
   * Builds one DriverPropertyInfo. The value passed to the constructor is replaced right after,
   * and a null value stays null.
   */
  private DriverPropertyInfo createPropertyInfo(String name,
      String value, boolean required, String description,
      String[] choices) {
    DriverPropertyInfo propInfo = new DriverPropertyInfo(name,null);
    propInfo.value = (value != null ? value.toString() : null);
    propInfo.required = required;
    propInfo.description = description;
    propInfo.choices = choices;
    return propInfo;
  }

  /**
   * Mutable holder that lets getPropertyInfo keep a URL placeholder's value while later replacing
   * its name with the canonical spelling and filling in the description, required flag and
   * choices. For example, a parsed key AUTHSCHEME is reported as AuthScheme.
   */
  class ConnectionProperty{
    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;
    public ConnectionProperty(String name, String value, boolean required,
        String description, String[] choices){
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }

}
