/*
 * Turns a parsed SQL statement into a request. Select items and filter comparisons are accepted or
 * rejected by column metadata properties, accepted filters are stored per column, and the request
 * URL and a JSON filter body are built from them. A count-only query, decided from the report
 * metadata, skips endpoint lookup and URL building and accepts only COUNT(*) or COUNT(Record_Id_).
 * A page token, once set, is added to the JSON body.
 */
package ZentaVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class QueryRecordSource extends BaseRecordSource {

    /**
     * Path segments split from the comma-separated endpoint string; never set for count-only
     * queries.
     */
    private String[] endpoints;
    private String nextPageToken;
    /**
     * Set only by the metadata constructor; when true, a qualifying COUNT is the only function
     * call acceptColumn allows.
     */
    private boolean countOnly = false;
    private boolean countFound = false;
    /**
     * Output name of the accepted COUNT item; assigned in the same step that sets countFound.
     */
    private String countColumn;

    @Override
    public void scanColumns() throws DriverException {
        // Plain column expressions are recorded as selected, and every item, functions included,
        // still goes through acceptColumn, whose result is ignored here.
        for (SelectItem sourceColumn : statement.getColumns()) {
            if (sourceColumn instanceof ColumnExpression) {
                selectedColumns.add(sourceColumn.getName());
            }

            acceptColumn(sourceColumn);
        }
    }

    @Override
    public boolean acceptColumn(SelectItem item) {
        // Function calls never reach the base class rule: they pass only as a qualifying COUNT in
        // count-only mode and are rejected otherwise.
        if (item instanceof FunctionCall) {

            if (countOnly && StringUtils.equalsIgnoreCase(item.getName(),
                    "COUNT")) {

                // only COUNT(*) and COUNT(Record_Id_) are answered as a count

                SelectItem firstArg =
                        (SelectItem) ((FunctionCall) item).getArguments().get(0);

                // Both checks ignore case, so COUNT(record_id_) AS n matches and sets countColumn
                // to n.
                if ((firstArg instanceof AsteriskColumn) ||
                        StringUtils.equalsIgnoreCase(firstArg.getName(),
                                "Record_Id_")) {

                    // The alias, else the column's own name, so the count is returned under the
                    // name the query asked for.
                    countColumn = item.hasAlias() ? item.getAlias() : item.getColumnName();
                    countFound = true;

                    return true;
                }
            }

            // all other functions are rejected
            return false;
        }

        // Items that are not function calls use the base class rule.
        return super.acceptColumn(item);
    }

    public String getCountColumn() {
        return countColumn;
    }

    public boolean isCountOnly() {
        return countOnly;
    }

    public boolean isCountFound() {
        return countFound;
    }

    public QueryRecordSource(SelectStatement parsedStmt, ReportMetadata metadata,
                             FieldCatalog fieldCatalog) throws DriverException {
        // Chaining first sets tableName and operation, which the endpoint lookup below needs.
        this(parsedStmt, fieldCatalog);
        setMetadata(metadata);

        countOnly = QuickbaseHelper.isCountQuery(metadata);

        // Count-only queries need no endpoints, so the lookup and its missing-endpoint error are
        // skipped.
        if (!countOnly) {
            parseEndpoints(QuickbaseHelper.getEndpoints(tableName, operation));
        }
    }

    public QueryRecordSource(SelectStatement parsedStmt, FieldCatalog fieldCatalog) {
        // This constructor sets no metadata or endpoints, and countOnly stays false.
        super(parsedStmt.getTableName(), fieldCatalog);
        operation = parsedStmt.getOperation();
        statement = parsedStmt;
    }

    private void parseEndpoints(String endpointStr) throws DriverException {
        // endpoints should have a non-null value
        if (StringUtils.isEmpty(endpointStr)) {
            throw ErrorMessages.create(ErrorMessages.builder("Missing endpoint")
                    .category(ErrorCategory.DATA_SOURCE)
                    .code(0)
                    .build());
        }

        endpoints = StringUtils.split(endpointStr, ",");
    }

    @Override
    protected void buildQuery() throws DriverException {

        if (countOnly) {
            // nothing to build for a count
            return;
        }

        // INSERT builds from values; every other operation builds from the filter criteria.
        Hashtable columns =
                operation == Operation.INSERT ? values : criteria;

        // build query part of the url
        UrlBuilder queryUrl = new UrlBuilder(QuickbaseHelper.apiBaseUrl);
        // The whole path comes from buildPath as a single segment appended to the API base URL.
        queryUrl.addPathSegments(new String[]{buildPath(columns, endpoints, true, false, false)});

        requestUrl = queryUrl.build(false);
    }

    @Override
    public boolean acceptOperator(ComparisonOperator comparator, FilterOperand column,
                                  FilterOperand operand, boolean reverse) throws DriverException {
        boolean accept = true;

        // Accepted when the column is marked filterable, or, for a non-SELECT statement, when
        // other:CUDsAllowed names the current operation. The operator must also be listed in
        // other:supportedoperators. A rejected comparison returns false and adds nothing to
        // criteria.
        if (StringUtils.toBoolean(column.column.getProperty("other:filterable"), false) ||
                (operation != Operation.SELECT &&
                StringUtils.listContains(column.column.getProperty("other:CUDsAllowed"),
                        MetadataHelper.operationName(operation), true))) {

            if (MetadataHelper.supportsOperator(column.column.getProperty("other:supportedoperators"),
                    comparator)) {
                addColumn(comparator, column, operand);
            } else {
                accept = false;
            }
        } else {
            accept = false;
        }

        return accept;
    }

    @Override
    public void addColumn(ComparisonOperator operator, FilterOperand column, FilterOperand operand) {
        // Keyed by the column's key form, so a second filter on the same column replaces the
        // first.
        criteria.put(StringUtils.toKey(column.column.getName()),
                new FilterColumn(
                        new FilterColumn.Builder()
                                .name(column.name)
                                .value(operand.getText())
                                .values(operand.getValues())
                                .operator(operator)
                                .column(column.column)));
    }

    /**
     * Collects columns flagged other:mirror into a map from plain column name to value. When a
     * column has no single value, the text form of its value list is used instead.
     */
    public Hashtable getMirrorValues() throws DriverException {
        Hashtable mirrorcolumns = new Hashtable();

        Hashtable columns =
                operation == Operation.INSERT ? values : criteria;

        Enumeration keys = columns.keys();
        while (keys.hasMoreElements()) {
            FilterColumn col =
                    (FilterColumn) columns.get(keys.nextElement());

            if (StringUtils.toBoolean(col.getColumn().getProperty("other:mirror"),
                    false)) {
                mirrorcolumns.put(
                        StringUtils.toPlainName(col.getName()),
                        StringUtils.isEmpty(col.getValue()) ?
                                col.getValues().toString() :
                                StringUtils.coalesce(col.getValue(),
                                        StringUtils.valueOf(col.getValues())));
            }
        }

        return mirrorcolumns;
    }

    public String buildFilterJson() throws DriverException {
        // SELECT and DELETE read criteria and all other operations read values. UPDATE therefore
        // differs from buildQuery, where only INSERT reads values.
        Hashtable columns =
                operation == Operation.SELECT || operation == Operation.DELETE ?
                        criteria : values;

        JsonRequest collector = new JsonRequest();

        if (columns.size() > 0) {

            Enumeration keys = columns.keys();
            while (keys.hasMoreElements()) {
                FilterColumn col =
                        (FilterColumn) columns.get(keys.nextElement());

                // Columns without a filter name are skipped. For a non-SELECT operation missing
                // from other:CUDsAllowed, isFilterable throws instead, which ends the whole build.
                if (!isFilterable(col)) {
                    continue;
                }

                // Prefers other:filtername, with other:internalname as the fallback.
                String filterName = StringUtils.coalesce(
                        col.getColumn().getProperty("other:filtername"),
                        col.getColumn().getProperty("other:internalname"));

                // Each filter is placed at a path under /json; a filter named status goes to
                // /json/status.
                String xpathRoot = "/json/" + filterName;

                // Array filters write each value at an indexed path: values a and b under f give
                // /json/f[0]=a and /json/f[1]=b. A column without a value list writes its single
                // value at index 0.
                if (StringUtils.equalsIgnoreCase(col.getColumn().getProperty("other:filtertype"),
                        "array")) {

                    // set all between braces []

                    int index = 0;
                    for (String value : listOrSingle(col.getValues(),
                            col.getValue())) {

                        String xpath = xpathRoot + "[" + index++ + "]";
                        collector.put(
                                xpath,
                                value,
                                MetadataHelper.toJsonType(col.getColumn().getDataType(), JsonType.STRING)
                        );
                    }

                    // Array columns skip the scalar puts below.
                    continue;
                }

                if (StringUtils.toBoolean(col.getColumn().getProperty("other:aggregate"),
                        false)) {
                    // Aggregate columns first get an AGGREGATE-typed entry at the path, and then
                    // also go through the typed put below.
                    collector.put(
                            xpathRoot,
                            col.getValue(),
                            JsonType.AGGREGATE);
                }

                collector.put(
                        xpathRoot,
                        col.getValue(),
                        MetadataHelper.toJsonType(col.getColumn().getDataType(), JsonType.STRING));
            }
        }

        // The token exists only after setNextPageToken has received a non-empty value.
        if (!StringUtils.isEmpty(nextPageToken)) {
            // handle data paging
            collector.put("/json/nextPageToken",
                    nextPageToken,
                    JsonType.STRING);
        }

        String json = collector.toString();

        // An empty result is reported as null rather than an empty string.
        return StringUtils.isEmpty(json) ?
                null : json;
    }

    private boolean isFilterable(FilterColumn col)
            throws DriverException {

        // SELECT needs only a filter name. Other operations must also be listed in
        // other:CUDsAllowed, or the column is refused with an error naming the column and the
        // operation.
        if (operation == Operation.SELECT) {
            return !StringUtils.isEmpty(col.getColumn()
                    .getProperty("other:filtername"));
        }
        if (StringUtils.contains(
                StringUtils.split(
                        col.getColumn().getProperty("other:CUDsAllowed"),
                        ","),
                MetadataHelper.operationName(operation))) {
            return !StringUtils.isEmpty(col.getColumn()
                    .getProperty("other:filtername"));
        }

        throw ErrorMessages.formattedError(
                "Column '{0}' cannot be used in '{1}' statements.",
                col.getName(),
                operation);
    }

    /**
     * When there is no list, the lone value is wrapped in a one-element list so array filters use
     * one loop; a null value becomes a single null element.
     */
    private static List<String> listOrSingle(List<String> list, String value) {
        if (list == null) {
            List<String> single = new ArrayList<String>();
            single.add(value);
            return single;
        }
        return list;
    }

    public void setNextPageToken(String token) {
        // Empty tokens are ignored, so an earlier token stays and cannot be cleared through this
        // method.
        if (!StringUtils.isEmpty(token)) {
            this.nextPageToken = token;
        }
    }
}
