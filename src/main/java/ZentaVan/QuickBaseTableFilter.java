/*
 * A filter handler that knows the key columns of metadata tables and ranks filter columns by them.
 * checkQuery records the queried table in currentTable, which supportsFilter and
 * supportsExpression read afterwards, so it must run before them. Ordering is never pushed down.
 * Filters are supported only on metadata tables, and on those every expression is accepted.
 */
package ZentaVan;

import java.util.Hashtable;

public class QuickBaseTableFilter extends FilterHandler
{
	private QueryRecordSource currentReader;
	protected Hashtable<String, String[] > primaryKeyColumns;
	protected Hashtable<String, String[] > secondaryKeyColumns;
	private ReportMetadata currentTable;

	public QuickBaseTableFilter()
	{
		super();

		// Keys are lower-case table names, matched against the lower-cased table name in
		// getColumnRank.
		primaryKeyColumns = new Hashtable<String, String[] >();
		secondaryKeyColumns = new Hashtable<String, String[] >();
		primaryKeyColumns.put("apps", new String[]{"Id"});
		primaryKeyColumns.put("appvariables", new String[]{"AppId"});
		primaryKeyColumns.put("tabledefinitions", new String[]{"AppId"});
		primaryKeyColumns.put("fielddefinitions", new String[]{"TableId"});
		primaryKeyColumns.put("fieldpermissions", new String[]{"TableId"});
		primaryKeyColumns.put("users", new String[]{"AccountId"});
		primaryKeyColumns.put("reportmetadata", new String[]{"TableId"});

		secondaryKeyColumns.put("users", new String[]{"AppIds"});
	}

	@Override
	protected boolean supportsOrderBy(OrderItem term, Capabilities caps) {
		return false;
	}

	@Override
	protected boolean supportsFilter(Expression expression) {

		try {
			// A missing table or a lookup error means no filter is supported.
			if ((currentTable == null) || !QuickbaseHelper.isMetadataTable(currentTable))
				return false;

			return true;
		}
		catch (DriverException e) {
			return false;
		}
	}

	@Override
	protected boolean supportsExpression(Expression expression)
	{
		try
		{
			// Lookup errors are ignored here, and the base check decides instead.
			if (currentTable != null && QuickbaseHelper.isMetadataTable(currentTable))
				return true;
		}
		catch (DriverException e)
		{
		}

		return super.supportsExpression(expression);
	}


	@Override
	protected BaseRecordSource createRecordSource(FieldCatalog catalog, BaseSqlNode clause) {

		try {
			TableReference table = clause.getTable();
			currentReader = new QueryRecordSource(
				new SelectStatement(clause),
				MetadataHelper.findTable(metadataProvider, table.getCatalog(), table.getSchema(), table.getName(), true, true), 
				catalog);
		}
		catch (DriverException e) { 
			// Without table metadata, the record source is built from the statement and the
			// catalog alone.
			currentReader = new QueryRecordSource(new SelectStatement(clause), catalog);
		}

		return currentReader;
	}

	@Override
	protected SupportResult checkQuery(Query query)
	{
		TableReference table = query.getTable();
			
		try
		{
			// A failed lookup leaves the previous currentTable in place.
			currentTable = MetadataHelper.findTable(metadataProvider, table.getCatalog(), table.getSchema(), table.getName(), true, true);
		}
		catch(DriverException ex)
		{
		}

		return super.checkQuery(query);
	}
	
	@Override
	protected Object getColumnRank(ComparisonExpression comparisonExpression, TableReference table, String columnName) throws DriverException
	{
		if (StringUtils.contains(primaryKeyColumns.get(StringUtils.toLowerCase(table.getName())), columnName, true))
		{
			// A listed primary key column ranks Ultimate and a listed secondary column ranks None;
			// any other column falls back to the base ranking.
			return new ColumnRank(ColumnRank.Level.Ultimate, -1);
		}
		
		if (StringUtils.contains(secondaryKeyColumns.get(StringUtils.toLowerCase(table.getName())), columnName, true))
		{
			return new ColumnRank(ColumnRank.Level.None, -1);
		}

		return super.getColumnRank(comparisonExpression, table, columnName);
	}
}
