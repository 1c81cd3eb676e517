package ZentaVan;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Exposes each table's saved reports as extra tables named Table_Report_Name.
 */
public class QuickBaseReportFetcher extends SchemaFetcherBase {
    private HashSet<String> seenReportNames = new HashSet<>();
    private final String[] skipQueryTypes = { "kanban"};
    private final HashMap<String, String> reportTableIds = new HashMap<>();

    @Override
    public void processReports() throws ProviderException {
        // The information schema has no reports.
        if (Util.sameText(schema, "information")) {
            return;
        }
        // Both flags must allow it: the user setting defaults off, and the internal flag is set
        // false during nested table listing to stop recursion.
        boolean enabled =
                Util.toBoolean(properties.getProperty("IncludeTableReports"), false) && Util.toBoolean(properties.getProperty("_IncludeTableReports"), true);

        if (enabled) {
            // Query ids of the standard reports, used to tell them from custom ones.
            reportTableIds.put("list all", "1");
            reportTableIds.put("list changes", "2");

            ReportMetadata[] definitions = fetchReportTables();
            for (ReportMetadata table : definitions) {
                this.currentTable = table;
                try {
                    // currentTable must be set first; configureRequest builds the URL from its
                    // table id.
                    super.processReports();
                } catch (RequestException e) {
                    String msg = Util.errorText(e);
                    // Token errors and error code 24 are marked non-retryable since retrying
                    // cannot succeed.
                    e.setRetryable(!msg.contains("Invalid Application Token") && !msg.contains("[24]"));
                    throw e;
                }
                // once done, clear the set
                seenReportNames = new HashSet<>();
            }
        }
    }

    @Override
    public void configureRequest() throws ProviderException {
        this.requestUrl = this.baseUrl + this.currentTable.getProperty("other:tableId") + "?a=API_GetSchema";
        this.httpMethod = "post";
        this.requestPath = "/qdbapi";
        this.request.setBody(this.requestBody.toString());
        this.request.setRowPath("/qdbapi/table/queries/query");
    }

    @Override
    public void addReport(ResponseRow entry) throws ProviderException {

        String name = entry.get("qyname");
        // The name is made unique before the type check, so a skipped kanban report still reserves
        // its name.
        String queryName = this.currentTable.getName() + "_Report_" + Util.uniqueName(seenReportNames, Util.sanitizeName(name), true);

        String type = entry.get("qytype");
        String queryId = entry.get("id");
        if (Util.contains(skipQueryTypes, type)) {
            return;
        }

        TableInfo info = new TableInfo(queryName);
        info.setDescription(entry.get("qydesc"));
        info.setSchema(currentTable.getSchema());
        info.setProperty("other:tableId", currentTable.getProperty("other:tableId"));
        info.setProperty("applicationId", currentTable.getProperty("applicationId"));
        info.setProperty("other:isReport", "true");
        info.setProperty("other:queryId", queryId);
        info.setProperty("other:reportType", type);
        info.setProperty("IsStandardTable", isStandardTable(name, queryId));
        tables.add(info);
    }

    /**
     * Tells whether a report is one of the standard ones, judged by its name and query id.
     */
    private String isStandardTable(String tableName, String tableId) {
        // Standard only when the normalized name and the query id both match, so a renamed custom
        // report with id 1 does not count.
        String id = Util.normalizeKey(tableName);
        boolean isStandard = reportTableIds.containsKey(id) && Util.sameText(reportTableIds.get(id), tableId);
        return Util.toText(isStandard);
    }

    private ReportMetadata[] fetchReportTables() {
        ReportMetadata[] definitions = new ReportMetadata[0];
        try {
            // Disables report expansion while listing base tables, then restores it; if getTables
            // throws, the flag stays false.
            connection.setProperty("_IncludeTableReports", "false");
            definitions = connection.getTables(null, schema, null);
            connection.setProperty("_IncludeTableReports", "true");
            // Sorting only under a test file gives a fixed order for recorded responses.
            if (!Util.isEmpty(connection.getProperty("HTTPTestFile"))) {
                Util.sort(definitions, new ReportMetadataComparator());
            }
        } catch (Exception e) {}
        return definitions;
    }
}
