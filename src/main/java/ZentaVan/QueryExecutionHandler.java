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
	public void handleRequest(ConnectionInfo connection, SelectStatement statement, ExecutionContext context)
			throws DriverException {

		RequestContext requestContext = context.getRequestContext();
		QueryRecordSource query = QuickbaseHelper.createRecordSource(requestContext, statement);
		// The query must be prepared before its filter and column list are read below.
		query.prepare();

		ApiCall call = new ApiCall(
				QuickbaseHelper.createRequest(connection, query.getRequestUrl()),
				QuickbaseHelper.createResponseParser(requestContext, this), requestContext);
		call.setBody(query.buildFilterJson());

		// Now Scan the records from the Quick base
		call.run();
		
		// Records the result count of 1 for this statement after the scan completes.
		ResultStats.recordResultCount(requestContext, 1);

	}

	@Override
	public void execute(RequestContext requestContext) throws DriverException {

	}
}
