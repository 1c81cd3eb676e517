package ZentaVan;

/**
 * This is the class which will handle SQL queries.
 * 
 *
 */
public class QueryExecutionHandler  implements ExecutionListener, StatementHandler {

	/**
	 * Executes the command
	 */
	@Override
	public void handleRequest(ConnectionInfo urlInfo, SelectStatement stm, ExecutionContext conn)
			throws DriverException {

		RequestContext q = conn.getRequestContext();
		QueryRecordSource query = QuickbaseHelper.createRecordSource(q, stm);
		// The query must be prepared before its filter and column list are read below.
		query.prepare();

		ApiCall quickbaseScanner = new ApiCall(
				QuickbaseHelper.createRequest(urlInfo, query.getRequestUrl()),
				QuickbaseHelper.createResultSet(q, this), q);
		quickbaseScanner.setBody(query.buildFilterJson());

		// Now Scan the records from the Quick base
		quickbaseScanner.run();
		
		// Records the result count of 1 for this statement after the scan completes.
		ResultStats.recordResultCount(q, 1);

	}

	@Override
	public void execute(RequestContext q) throws DriverException {

	}
}
