/*
 * Builds an API_GrantedDBs POST request and turns each returned dbinfo row into table metadata for
 * the application whose name prefixes the row's dbname. prepareRequest must run before processRow,
 * because it loads the applications that processRow matches against. Two per-application maps
 * track which raw dbnames already produced an entry and which short names were handed out, so a
 * dbname yields one entry per application and short names stay distinct. finish can sort the
 * results by name, then id, before delegating.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;

public class GrantedDbsQuery extends QuickbaseXmlProvider  {
  /**
   * Short names already handed out, keyed by application id; pickDbName passes the set to
   * makeUnique to check against.
   */
  private final Hashtable<String, HashSet<String>> dbNamesByAppId = new Hashtable();
  /**
   * Raw dbnames that already produced an entry, keyed by application id; isRegisteredDb reads it
   * to skip repeats.
   */
  private final Hashtable<String, ArrayList<String>> registeredDbNames = new Hashtable();
  private Application[] applications;

  @Override
  public void prepareRequest() throws DriverException {
    this.applications = loadApplications();

    this.requestUrl = (this.baseUrl + "main?a=API_GrantedDBs");
    this.httpMethod = "post";

    this.xmlParams.set("/qdbapi/realmAppsOnly", "1");

    if (this.properties.getBoolean("AdminOnly", false)) {
      this.xmlParams.set("/qdbapi/adminOnly", "1");
    }

    this.xmlParams.set("/qdbapi/excludeparents", "1");
    this.xmlParams.set("/qdbapi/withembeddedtables", "1");

    this.request.setBody(this.xmlParams.toString());
    this.request.setRowPath("/qdbapi/databases/dbinfo");
  }

  @Override
  public void processRow(ResponseRow row) throws DriverException {
    String dbName = row.getValue("dbname");

    for (Application application : this.applications) {
      String appName = application.get("other:UI-ApplicationName");
      String prefix = appName + ": ";

      // Example: for application name Sales the prefix is 'Sales: ', so dbname 'Sales: Orders'
      // matches unless it is already registered for that application; otherwise the next
      // application is tried.
      if ((!dbName.startsWith(prefix)) || (isRegisteredDb(dbName, application)))
        continue;
      // The entry name is the dbname without the prefix, sanitized and made unique within the
      // application, e.g. 'Sales: Orders' gives a name based on 'Orders'.
      ReportMetadata entry = new ReportMetadata(pickDbName(dbName, prefix, application.get("applicationId")));

      entry.setSchema(application.getSchemaName());
      entry.setProperty("other:tableId", row.getValue("dbid"));
      entry.setProperty("applicationId", application.get("applicationId"));

      entry.setProperty("IsInsertable", "true");
      entry.setProperty("IsUpdateable", "true");
      entry.setProperty("IsDeletable", "true");

      this.results.add(entry);

      registerDbName(dbName, application);

      // Stops at the first matching application, so one row yields at most one entry.
      break;
    }
  }

  @Override
  public void finish() throws DriverException {
    // Sorting happens only when an HTTP test file property is set, giving a stable order by name
    // and then id.
    if ((!StringUtils.isEmpty(this.properties.get("HTTPTestFile"))) || (!StringUtils.isEmpty(this.properties.get("GenerateHTTPTestFile"))))
    {
      StringUtils.sort(this.results, new EntryComparator());
    }

    super.finish();
  }

  private void registerDbName(String dbName, Application application) {
    String appId = application.get("applicationId");
    // A fresh list is used only for a new application id; an existing list is reused and put back
    // under the same key.
    ArrayList names = new ArrayList();

    if (this.registeredDbNames.containsKey(appId)) {
      names = this.registeredDbNames.get(appId);
    }

    names.add(dbName);
    this.registeredDbNames.put(appId, names);
  }

  private boolean isRegisteredDb(String dbName, Application application) {
    ArrayList names = this.registeredDbNames.get(application.get("applicationId"));

    return (names != null) && (names.contains(dbName));
  }

  private String pickDbName(String dbName, String prefix, String appId) {
    HashSet usedNames;
    if (this.dbNamesByAppId.containsKey(appId)) {
      usedNames = this.dbNamesByAppId.get(appId);
    }
    else {
      usedNames = new HashSet();
      this.dbNamesByAppId.put(appId, usedNames);
    }

    String shortName = dbName.substring(prefix.length());

    return StringUtils.makeUnique(usedNames, StringUtils.sanitizeName(shortName), true);
  }

  private Application[] loadApplications()
    throws DriverException
  {
    try
    {
      return this.properties.getApplications(null);
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  static class EntryComparator
    implements Comparator
  {
    private EntryComparator() {
    }

    @Override
    public int compare(Object first, Object second)
    {
      // The casts throw ClassCastException if results holds anything other than ReportMetadata.
      return compareEntries((ReportMetadata)first, (ReportMetadata)second);
    }

    public int compareEntries(ReportMetadata first, ReportMetadata second) {
      int result = StringUtils.compare(first.getName(), second.getName());

      if (result == 0) {
        return StringUtils.compare(first.getId(), second.getId());
      }

      return result;
    }
  }
}
