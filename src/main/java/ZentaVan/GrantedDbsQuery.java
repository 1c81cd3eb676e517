package ZentaVan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;

public class GrantedDbsQuery extends AbstractQuery  {
  private final Hashtable<String, HashSet<String>> dbNamesByAppId = new Hashtable();
  private final Hashtable<String, ArrayList<String>> registeredDbNames = new Hashtable();
  private Application[] applications;

  @Override
  public void configure() throws SQLException2 {
    this.applications = loadApplications();

    this.url = (this.baseUrl + "main?a=API_GrantedDBs");
    this.httpMethod = "post";

    this.params.add("/qdbapi/realmAppsOnly", "1");

    if (this.config.getBoolean("AdminOnly", false)) {
      this.params.add("/qdbapi/adminOnly", "1");
    }

    this.params.add("/qdbapi/excludeparents", "1");
    this.params.add("/qdbapi/withembeddedtables", "1");

    // The parameters are serialized into the request body before the response path is set, so
    // every parameter must be added above this line.
    this.client.sendBody(this.params.toString());
    this.client.sendPath("/qdbapi/databases/dbinfo");
  }

  @Override
  public void process(Row row) throws SQLException2 {
    String dbName = row.getField("dbname");

    // Applications are tried in array order and the first whose name prefix matches claims the
    // database, so with overlapping names like "Sales" and "Sales EU" the order decides which one
    // wins.
    for (Application application : this.applications) {
      String appName = application.get("other:UI-ApplicationName");
      String prefix = appName + ": ";

      // A database already registered for this application is skipped, so a name that repeats in
      // the response produces only one entry per application.
      if ((!dbName.startsWith(prefix)) || (isRegisteredDb(dbName, application)))
        continue;
      // The name is the part after the "AppName: " prefix, sanitized and made unique within the
      // application; for example "Sales: Orders" under "Sales" becomes "Orders".
      DbEntry entry = new DbEntry(pickDbName(dbName, prefix, application.get("applicationId")));

      entry.setTableName(application.getTableName());
      entry.set("other:tableId", row.getField("dbid"));
      entry.set("applicationId", application.get("applicationId"));

      entry.set("IsInsertable", "true");
      entry.set("IsUpdateable", "true");
      entry.set("IsDeletable", "true");

      this.results.add(entry);

      // Registration uses the full, unstripped database name, which is the same form
      // isRegisteredDb checks against.
      registerDbName(dbName, application);

      break;
    }
  }

  @Override
  public void finish() throws SQLException2 {
    // Results are sorted only when one of the HTTP test file settings is present; otherwise they
    // keep the order the server returned.
    if ((!ExceptionFormatter.isEmpty(this.config.get("HTTPTestFile"))) || (!ExceptionFormatter.isEmpty(this.config.get("GenerateHTTPTestFile"))))
    {
      ExceptionFormatter.sort(this.results, new EntryComparator());
    }

    super.finish();
  }

  private void registerDbName(String dbName, Application application) {
    String appId = application.get("applicationId");
    ArrayList names = new ArrayList();

    if (this.registeredDbNames.containsKey(appId)) {
      names = (ArrayList)this.registeredDbNames.get(appId);
    }

    names.add(dbName);
    this.registeredDbNames.put(appId, names);
  }

  private boolean isRegisteredDb(String dbName, Application application) {
    ArrayList names = (ArrayList)this.registeredDbNames.get(application.get("applicationId"));

    return (names != null) && (names.contains(dbName));
  }

  /**
   * Each application has its own set of used names, so the same short name can appear once in each
   * application.
   */
  private String pickDbName(String dbName, String prefix, String appId) {
    HashSet usedNames;
    if (this.dbNamesByAppId.containsKey(appId)) {
      usedNames = (HashSet)this.dbNamesByAppId.get(appId);
    }
    else {
      usedNames = new HashSet();
      this.dbNamesByAppId.put(appId, usedNames);
    }

    String shortName = dbName.substring(prefix.length());

    return ExceptionFormatter.makeUnique(usedNames, ExceptionFormatter.sanitize(shortName), true);
  }

  private Application[] loadApplications()
    throws SQLException2
  {
    try
    {
      return this.config.getApplications(null);
    } catch (Exception e) {
      throw ErrorMessages.toSqlException(e);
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
      return compareEntries((DbEntry)first, (DbEntry)second);
    }

    /**
     * Entries are ordered by name, and entries with equal names fall back to ordering by id.
     */
    public int compareEntries(DbEntry first, DbEntry second) {
      int result = ExceptionFormatter.compare(first.getName(), second.getName());

      if (result == 0) {
        return ExceptionFormatter.compare(first.getId(), second.getId());
      }

      return result;
    }
  }
}
