/*
 * Immutable URL for running a report, built from values collected by the nested Builder. The
 * result is apiBaseUrl + "/reports/" + reportId + "/run" with tableId as a query parameter, plus
 * paging parameters.
 */
package ZentaVan;

class ReportRunUrlBuilder {
    private final boolean topOnly;
    private final String skip;
    private final String top;
    private final String tableId;
    private final String reportId;

    public ReportRunUrlBuilder(Builder builder) {
        this.topOnly = builder.topOnly;
        this.skip = builder.skip;
        this.top = builder.top;
        this.tableId = builder.tableId;
        this.reportId = builder.reportId;
    }

    public String buildUrl() throws DriverException {
        UrlBuilder urlBuilder = new UrlBuilder(QuickbaseHelper.apiBaseUrl + "/reports/");
        urlBuilder.addPathSegments(new String[] {reportId, "run"});
        urlBuilder.addQueryParameter("tableId", tableId);
        // topOnly overrides paging: it always sends top=1 and ignores skip and top; e.g. reportId
        // 5, tableId abc gives .../reports/5/run?tableId=abc&top=1.
        if (this.topOnly) {
            urlBuilder.addQueryParameter("top", "1");
        }else {
            // Without topOnly, skip and top are each added only when non-empty, so both absent
            // leaves just tableId.
            if (!StringUtils.isEmpty(skip)) {
                urlBuilder.addQueryParameter("skip", skip);
            }
            if (!StringUtils.isEmpty(top)) {
                urlBuilder.addQueryParameter("top", top);
            }
        }
        return urlBuilder.build(false);
    }

    public static class Builder {
        private boolean topOnly = false;
        private String skip;
        private String top;
        private String tableId;
        private String reportId;

        public Builder setTopOnly(boolean topOnly) {
            this.topOnly = topOnly;
            return this;
        }

        public Builder setSkip(String skip) {
            this.skip = skip;
            return this;
        }

        public Builder setTop(String top) {
            this.top = top;
            return this;
        }

        public Builder setTableId(String tableId) {
            this.tableId = tableId;
            return this;
        }

        public Builder setReportId(String reportId) {
            this.reportId = reportId;
            return this;
        }

        /**
         * Package-private, so only code in ZentaVan can create instances; each setter returns the
         * builder for chaining.
         */
        ReportRunUrlBuilder build() {
            return new ReportRunUrlBuilder(this);
        }
    }
}
