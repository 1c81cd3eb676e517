/*
 * Runs a paged read of a report through a JSON HTTP API and returns a next-page token to the
 * client. handleRequest stores the row limit and whether only a count is needed, sets up the
 * shared URL builder, builds the first-page URL when no token was passed in, and runs the call
 * with a parser from buildPageResponse. The parser calls finishPage on this object, and
 * addNextTokenUrl then uses the page's record counts to store a next-page URL in the result
 * values. drainIterator later sends those rows out in pages and turns the stored URL into the
 * response token.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagedReportHandler
    implements ExecutionListener, ResultPageListener
{
    /**
     * summaryOnly and recordLimit are set in handleRequest and read when the page finishes, so
     * handleRequest must run first on the same instance.
     */
    private boolean summaryOnly;
    private int     recordLimit;

    /**
     * The builder keeps the report id, table id and top-only flag from handleRequest; later pages
     * change only skip and top.
     */
    private final ReportRunUrlBuilder.Builder urlBuilder = new ReportRunUrlBuilder.Builder();

    @Override
    public void handleRequest(ConnectionInfo connectionInfo, SelectStatement statement, ExecutionContext context) throws DriverException
    {
        RequestContext requestContext = context.getRequestContext();
        ConnectionInfo connection = context.getConnection();
        ReportMetadata report = MetadataHelper.findTable(requestContext, requestContext.getString("table"), true);

        // The rows QuickbaseQueryBuilder found the read may stop at: offset + limit, as the engine
        // drops the offset's rows itself, or -1 (all) when the engine filters, sorts or groups.
        recordLimit = statement.getOptions().getMaxRows();
        QueryRecordSource source = QuickbaseHelper.createRecordSource(requestContext, statement);
        if (source.isCountOnly()) {
            source.scanColumns();
        } // if

        String reportId = report.getAttribute("other:queryId");
        String tableId = report.getAttribute("other:tableId");

        // When only a count is needed, no field columns are mapped and no next-page URL is built;
        // a count the engine makes (after a condition, or grouped) needs the rows.
        summaryOnly = source.isCountFound() && statement.getOptions().isCountPushed();

        urlBuilder
            .setReportId(reportId)
            .setTableId(tableId)
            .setTopOnly(summaryOnly);

        // A token passed in by the client is used as the request URL as it is.
        String nextTokenUrl = context.getNextToken();

        if (StringUtils.isEmpty(nextTokenUrl)) {
            // A limit of -1 means none was given, so top is left out of the URL; the first page
            // skips nothing.
            final String top = recordLimit == -1 ? null : StringUtils.valueOf(recordLimit);

            nextTokenUrl = urlBuilder
                .setSkip(null)
                .setTop(top)
                .build()
                .buildUrl();
        } //if

        HttpRequest request = QuickbaseHelper.createRequest(connection, nextTokenUrl);

        JsonResponseParser parser = buildPageResponse(requestContext, connection, report, source);

        new ApiCall(request, parser, requestContext).run();
    } // handleRequest()

    private JsonResponseParser buildPageResponse(RequestContext requestContext, ConnectionInfo connection,
                                            ReportMetadata report, QueryRecordSource source) throws DriverException
    {
        JsonResponseParser parser = new JsonResponseParser(requestContext);
        Hashtable<String, String> columns = new Hashtable<>();
        Hashtable<String, String> summaryColumns = new Hashtable<>();
        
        // Field columns are mapped only when rows are needed; a summary-only read maps just the
        // metadata paths below.
        if (!summaryOnly) {
            FieldCatalog catalog = MetadataHelper
                .getFieldCatalog(connection, report.getCatalog(), report.getSchema(), report.getName());
            // Every report field is read, as the engine also evaluates the condition and sort on them.
            for (FieldInfo col : catalog.getFields()) {
                // Each field's JSON path is built from its report field id. Aggregate fields go to
                // a separate map that is given to the parser as its aggregate map.
                String name = "/json/data/" + col.getProperty("other:report_field_id") + "/value";
                if (StringUtils.toBoolean(col.getProperty("other:aggregate"), false)) {
                    summaryColumns.put(name, col.getColumnName());
                } //if
                else {
                    columns.put(name, col.getColumnName());
                } //else
            } // for
        } // if
        
        // These result names are read back in addNextTokenUrl. In summary-only mode the total goes
        // to the source's count column instead.
        columns.put("/json/metadata/numRecords", "currentNoRecords");
        columns.put("/json/metadata/totalRecords", summaryOnly ? source.getCountColumn() : "totalNoRecords");
        columns.put("/json/metadata/skip", "skippedRecords");

        parser.setPathMap(columns);
        parser.setStrictMode(false);
        parser.setAggregateMap(summaryColumns);
        parser.setCacheResults(false);
        // Registering this object is what makes the parser call finishPage after the page.
        parser.setPageListener(this);
        ArrayList<String> exportElement = new ArrayList<>();
        exportElement.add("/json");
        exportElement.add("/json/data");
        parser.setRecordPaths(exportElement);

        return parser;
    } // buildPageResponse()

    @Override
    public void finishPage(RequestContext requestContext) throws DriverException
    {
        // The next URL must be stored before complete is called.
        addNextTokenUrl(requestContext);
        requestContext.complete();
    } // finishPage()

    private void addNextTokenUrl(RequestContext requestContext) throws DriverException
    {
        // A summary-only read never gets a next-page URL.
        if (!summaryOnly) {
            final int currentRecords = StringUtils.toInt(requestContext.getResultValues().getValue(
                "currentNoRecords"));
            final int totalRecords = StringUtils.toInt(requestContext.getResultValues().getValue(
                "totalNoRecords"));
            final int skippedRecords = StringUtils.toInt(requestContext.getResultValues().getValue(
                "skippedRecords"));
            if (hasMorePages(currentRecords, skippedRecords, totalRecords)) {
                // Example: skip 100, 100 rows returned, limit 250 gives the next page skip 200 and
                // top 50, so the total never passes the limit.
                urlBuilder
                    .setSkip(StringUtils.valueOf(currentRecords + skippedRecords))
                    .setTop(recordLimit > 0
                        ? StringUtils.valueOf(recordLimit - currentRecords - skippedRecords)
                        : null);
                requestContext.putValue("nextTokenUrl", urlBuilder.build().buildUrl());
            }
        }
    }

    private boolean hasMorePages(
        final int currentRecords, final int skippedRecords, final int totalRecords)
    {
        // Example: a limit of 250 with 1000 total gives a maximum of 250. A limit of -1 or 0, or
        // one above the total, gives the total. With 100 skipped and 100 read, 200 < 250, so there
        // is another page.
        int maxRecords = recordLimit > 0 && recordLimit < totalRecords
            ? recordLimit : totalRecords;
        return currentRecords + skippedRecords < maxRecords;
    }

    @Override
    public void onPrepare(RowIterator iterator) throws DriverException
    {
    } // onPrepare()

    @Override
    public void drainIterator(RowIterator iterator, ExecutionContext context) throws DriverException
    {
        int i = 0;
        String nextTokenUrl = "";
        // The page size defaults to 1000 rows, and the iterator may hold up to five pages.
        int pageSize = context.getConnection().getIntProperty("PageSize", 1000);
        iterator.setMaxRows(pageSize * 5);
        // Reads at most one page and keeps the nextTokenUrl of the last row read.
        while (iterator.hasMore() && i < pageSize) {
            i++;
            nextTokenUrl = iterator.currentRow().getValue("nextTokenUrl");
            iterator.advance(context.getRequestContext());
        }

        // If rows are still left after a full page, a unique "virtual-" token is returned so the
        // client asks for more.
        if (iterator.hasMore() && i == pageSize) {
            context.getResponse().setNextToken("virtual-" + StringUtils.uniqueId());
        } //if

        // When the iterator is used up and a URL was found, the cached iterator is dropped and the
        // URL becomes the token.
        if (!iterator.hasMore() && !StringUtils.isEmpty(nextTokenUrl)) {
            MetadataHelper.getSessionCache(context.getRequestContext()).remove("iterator");
            context.getResponse().setNextToken(nextTokenUrl);
        }
    } //drainIterator()
} // class PagedReportHandler
