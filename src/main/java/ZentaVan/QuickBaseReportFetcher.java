/*
 * Lists a table's reports as extra table entries. runRequest first asks the connection for its
 * base tables with report expansion turned off, then for each table runs the inherited request,
 * for which prepareRequest builds a schema query and processRow turns each returned query into a
 * ReportMetadata entry. Per-table state is currentTable and seenReportNames, the set that keeps
 * report names unique within that table; standardQueryIds maps the standard report names to their
 * query ids.
 */
package ZentaVan;

import java.util.HashMap;
import java.util.HashSet;

public class QuickBaseReportFetcher extends QuickbaseXmlProvider {
    private HashSet<String> seenReportNames = new HashSet<>();
    /**
     * Report types in this list produce no entry.
     */
    private final String[] skipQueryTypes = { "kanban"};
    private final HashMap<String, String> standardQueryIds = new HashMap<>();

    @Override
    public void runRequest() throws DriverException {
        if (StringUtils.equalsIgnoreCase(schema, "information")) {
            return;
        }
        // Expansion needs IncludeTableReports true, which defaults to false, and
        // _IncludeTableReports not false; fetchReportTables turns the latter off around its
        // getTables call, so that listing does no expansion.
        boolean enabled =
                StringUtils.toBoolean(properties.get("IncludeTableReports"), false) && StringUtils.toBoolean(properties.get("_IncludeTableReports"), true);

        if (enabled) {
            // Query ids of the standard reports, used to tell them from custom ones.
            standardQueryIds.put("list all", "1");
            standardQueryIds.put("list changes", "2");

            ReportMetadata[] definitions = fetchReportTables();
            for (ReportMetadata table : definitions) {
                this.currentTable = table;
                // prepareRequest and processRow read currentTable, so it must be set before each
                // inherited run.
                try {
                    super.runRequest();
                } catch (RequestException e) {
                    String msg = StringUtils.getMessage(e);
                    // Failures whose message mentions an invalid application token or contains
                    // "[24]" are marked not retryable; any other request failure is rethrown as
                    // retryable.
                    e.setRetryable(!msg.contains("Invalid Application Token") && !msg.contains("[24]"));
                    throw e;
                }
                // once done, clear the set
                seenReportNames = new HashSet<>();
            }
        }
    }

    @Override
    public void prepareRequest() throws DriverException {
        // For a table with id X the request is baseUrl + X + "?a=API_GetSchema", sent as POST with
        // xmlParams as the body.
        this.requestUrl = this.baseUrl + this.currentTable.getAttribute("other:tableId") + "?a=API_GetSchema";
        this.httpMethod = "post";
        this.request.setRootPath("/qdbapi");
        this.request.setBody(this.xmlParams.toString());
        // Each query element under the table's queries becomes one row passed to processRow.
        this.request.setRowPath("/qdbapi/table/queries/query");
    }

    @Override
    public void processRow(ResponseRow entry) throws DriverException {

        String name = entry.getValue("qyname");
        // The name is table name + "_Report_" + the sanitized report name, made unique against
        // this table's earlier names; e.g. a table Orders gives names starting Orders_Report_.
        String queryName = this.currentTable.getName() + "_Report_" + StringUtils.makeUnique(seenReportNames, StringUtils.sanitizeName(name), true);

        String type = entry.getValue("qytype");
        String queryId = entry.getValue("id");
        // The skip test runs after makeUnique above, which has already been given this name.
        if (StringUtils.contains(skipQueryTypes, type, false)) {
            return;
        }

        ReportMetadata info = new ReportMetadata(queryName);
        info.setDescription(entry.getValue("qydesc"));
        info.setSchema(currentTable.getSchema());
        info.setProperty("other:tableId", currentTable.getAttribute("other:tableId"));
        info.setProperty("applicationId", currentTable.getAttribute("applicationId"));
        info.setProperty("other:isReport", "true");
        info.setProperty("other:queryId", queryId);
        info.setProperty("other:reportType", type);
        info.setProperty("IsStandardTable", isStandardTable(name, queryId));
        results.add(info);
    }

    /**
     * Tells whether a report is one of the standard ones, judged by its name and query id.
     */
    private String isStandardTable(String reportName, String queryId) {
        String key = StringUtils.toKey(reportName);
        // A report counts as standard only when its key is in the map and the ids match ignoring
        // case: with key "list all" and id "1" the result is true, while the same name with id "7"
        // gives false.
        boolean isStandard = standardQueryIds.containsKey(key) && StringUtils.equalsIgnoreCase(standardQueryIds.get(key), queryId);
        return StringUtils.toText(isStandard);
    }

    private ReportMetadata[] fetchReportTables() throws DriverException {
        ReportMetadata[] definitions = new ReportMetadata[0];
        try {
            // Disables report expansion while listing base tables, then restores it, also when
            // getTables throws.
            connectionInfo.setProperty("_IncludeTableReports", "false");
            definitions = connectionInfo.getTables(null, schema, null);
            if (!StringUtils.isEmpty(connectionInfo.getProperty("HTTPTestFile"))) {
                // When HTTPTestFile is set the tables are sorted with ReportMetadataComparator, so
                // reports come out in a fixed table order.
                StringUtils.sort(definitions, new ReportMetadataComparator());
            }
        } catch (Exception e) {
            throw ErrorMessages.wrap(e);
        } finally {
            connectionInfo.setProperty("_IncludeTableReports", "true");
        }
        return definitions;
    }
}
