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
	public void a(ConnectionInfo urlInfo, SelectStatement stm, QueryConnection conn)
			throws SQLException2 {

		RequestContext q = conn.a();
		QueryRecordSource query = QuickbaseHelper.a(q, stm);
		// The query must be prepared before its filter and column list are read below.
		query.a();

		QuickbaseScanner quickbaseScanner = new QuickbaseScanner(
				QuickbaseHelper.a(urlInfo, query.f()),
				QuickbaseHelper.a(q, this), q);
		quickbaseScanner.A_(query.buildFilterJson());

		// Now Scan the records from the Quick base
		quickbaseScanner.d();
		
		// Records the result count of 1 for this statement after the scan completes.
		ResultStats.a(q, 1);

	}

	@Override
	public void b(RequestContext q) throws SQLException2 {

	}
}
