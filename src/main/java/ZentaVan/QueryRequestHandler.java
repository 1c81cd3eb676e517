/*
 * Runs a query against QuickBase through its XML API. execute resolves the table and hands reports
 * to ProviderOperationCaller; other tables go through runRequest, which uses prepareRequest,
 * processRow and afterPage. prepareRequest records whether the builder pushed a COUNT to the
 * server. That flag then picks the response row path, decides how rows are filled and controls
 * whether another page is requested.
 */
package ZentaVan;

import java.util.Hashtable;
import java.util.Iterator;

public class QueryRequestHandler extends QuickbaseXmlProvider {

   private boolean countPushed = false;
   private final Hashtable<String, String> fieldIdMap = new Hashtable<>();


   @Override
   public void execute(RequestContext context) throws DriverException {
      this.prepare(context);
      this.currentTable = MetadataHelper.findTable(this.connectionInfo, null, this.schema, this.tableName, true, false);
      // A missing or unreadable isReport attribute falls back to false.
      boolean isReport = StringUtils.toBoolean(this.currentTable.getAttribute("other:isReport"), false);
      if(isReport) {
         (new ProviderOperationCaller()).execute(context);
      } else {
         this.runRequest();
      }

   }

   @Override
   public boolean checkPaging() throws DriverException {
      boolean paging = true;
      Iterator columnIterator = this.statement.getQuery().getSelectItems().iterator();

      while(columnIterator.hasNext()) {
         SelectItem column = (SelectItem)columnIterator.next();
         // A COUNT that QuickBase answers (API_DoQueryCount) produces a single row, so paging is
         // turned off; a COUNT the driver makes itself needs every page.
         if(column instanceof FunctionCall && StringUtils.isEqual(column.getName(), "COUNT") && ((QuickbaseQueryBuilder)this.queryBuilder).isCountPushed()) {
            paging = false;
            break;
         }
      }

      // Only a max-row value of 0 or more is handed to a paged writer; -1 leaves the writer's
      // limit unset.
      if(paging && this.output instanceof PagedResultWriter && this.statement.getOptions().getMaxRows() > -1) {
         ((PagedResultWriter)this.output).setMaxRows(this.statement.getOptions().getMaxRows());
      }

      return paging;
   }

   @Override
   public void prepareRequest() throws DriverException {
      this.httpMethod = "post";
      this.requestUrl = this.baseUrl + this.queryBuilder.getPath();
      String charset = this.properties.get("charset");
      if(!StringUtils.isEqual(charset, "UTF-8")) {
         this.xmlParams.set("/qdbapi/encoding", charset);
      }

      // The builder writes the request body from xmlParams, so the encoding entry must already be
      // set at this call.
      this.request.setBody(((QuickbaseQueryBuilder)this.queryBuilder).buildQuery(this.xmlParams));
      this.countPushed = ((QuickbaseQueryBuilder)this.queryBuilder).isCountPushed();
      if(this.countPushed) {
         this.request.setRowPath("/qdbapi");
      } else {
         this.request.setRowPath("/qdbapi/record");
      }

      // Built here, before any row arrives, so processRow can resolve the field ids it receives.
      for(int i = 0; i < this.columns.count(); ++i) {
         String fieldId = this.columns.getAttribute(i, "other:fieldId");
         this.fieldIdMap.put(fieldId, this.columns.getName(i));
      }

   }

   @Override
   public void processRow(ResponseRow row) throws DriverException {
      if(this.countPushed) {
         // API_DoQueryCount returns only the match count, which is copied into the count column.
         row.set(((QuickbaseQueryBuilder)this.queryBuilder).getCountColumn(), row.getValue("nummatches"));
      } else {
         // map each returned field id back to its column name
         for(int i = 0; i < row.countValues("f.id"); ++i) {
            String fieldId = row.getValue("f.id", i);
            String value = row.getValue("f", i);
            row.set(this.fieldIdMap.get(fieldId), value);
         }
      }

   }

   @Override
   public void afterPage(ResponseRow row) throws DriverException {
      // A full page means more records may follow. For example, offset 200 with a page size of 100
      // and 100 rows returned sets the next offset to 300; a shorter page sets none.
      if(!this.countPushed && this.rowsReturned == this.pageSize) {
         int currentOffset = Integer.parseInt(this.offset);
         this.output.setNextOffset(String.valueOf(currentOffset + this.pageSize));
      }

   }
}
