package ZentaVan;

import java.util.Hashtable;

/**
 * Serves INFORMATION_SCHEMA queries through an embedded statement. DUAL queries are answered
 * directly and all others go through the query pipeline.
 */
final class InformationSchemaConnection extends ConnectionBase implements SchemaSource {

	// local declarations
	private ExecutionEngine engine = null;
	
	private DataProvider provider = null;
	
	private CatalogSource statement = null;
	
	private final SchemaMetadata metadata;
	
	private final Hashtable<String, VirtualTable> tables = new Hashtable<String, VirtualTable>();
	
	private final QueryListener listener;
	
	private final TableRegistry registry;
	
	private final String name;
	
	/**
	 * Constructor
	 * 
	 * @param source Table data source
	 * @param registry Tables registry
	 * @param key Connection key where this object is associated
	 * @param listener Interested party for the status
	 * @throws Exception
	 */
	public InformationSchemaConnection(TableSource source, TableRegistry registry, String key, QueryListener listener) throws Exception {
		super("ProviderBase", "database=INFORMATION_SCHEMA");
		
		// init instance
		this.listener = listener;
		this.registry = registry;
		this.name = key;
		
		// create the inner statement
		EmbeddedStatement inner = new EmbeddedStatement("MYSQL");
		this.statement = inner;
		
		// create the data provider
		this.provider = new DataProvider(this.statement, source, registry, tables, key, this.listener);
		
		// set the provider, which is also the statement's engine
		inner.setProvider(this.provider);
		
		// set the search path for the function
		inner.setProperty("schema", "MYSQL");
		
		// disable automatic transport connection
		inner.setProperty("TransportConnectOnOpen", "FALSE");
		
		// include the dual table
		inner.setProperty("IncludeDualTable", "TRUE");
		
		// open the statement
		inner.open();

		// create the metadata instance
		this.metadata = new SchemaMetadata(this.statement, null);
		
		// set the metadata
		this.provider.setMetadata(this.metadata);
		
		// get the engine of the statement
		this.engine = inner.getEngine();
	}
	
	@Override
	public void register(String name, ConnectionBase connection) {
		registry.register(name, connection);
	}
	
	@Override
	public void close() throws Exception {
		// Closes the metadata, then the shared engine and the embedded statement.
		try {
			metadata.close();
		} finally {
			engine.close();
			((EmbeddedStatement) statement).close();
		}
	}
	
	@Override
	public void commit() throws Exception {
		// Not supported
	}

	@Override
	public ReportMetadata[] getTables(String catalog, String schemaPattern,
			String tableNamePattern) throws Exception {
			
			return metadata.getTables(catalog, schemaPattern, tableNamePattern, new String[] {"TABLE"});
	}

	@Override
	public ReportMetadata[] getViews(String catalog, String schemaPattern,
			String tableNamePattern) throws Exception {
			
			return metadata.getTables(catalog, schemaPattern, tableNamePattern, new String[] {"VIEW"});
	}

	@Override
	public FieldInfo[] getColumns(String catalog, String schemaPattern,
			String tableNamePattern) throws Exception {
			
			return metadata.getColumns(catalog, schemaPattern, tableNamePattern, null);
	}

	@Override
	public FieldMetadata[] getFieldMetadata(String catalog, String schemaPattern,
			String tableNamePattern) throws Exception {
			
			return metadata.getFieldMetadata(catalog, schemaPattern, tableNamePattern);
	}

	@Override
	public CatalogEntry[] getCatalogEntries(String catalog, String schemaPattern) throws Exception {
			
			return metadata.getCatalogEntries(catalog, schemaPattern, null);
	}
	
	/**
	 * Executes the given select statement
	 *
	 * @param statement Select statement
	 * @param params Parameters
	 * @param flags Query flags
	 */
	@Override
	public Result executeQuery(SelectStatement statement, ParameterList params, int flags) throws Exception {
		
		// check statement
		if (StringUtils.equalsIgnoreCase("DUAL", statement.getMainTable().getName())) {
			
			DualTableReader dual = new DualTableReader();
			
			dual.setConnection((ConnectionInfo) this.statement);
			dual.setStatement(statement);
			dual.setRowCount(1);
			dual.open();
			
			return dual.getResult();
		}
		
		// create the pipeline
		HistoryStage history = new HistoryStage(null);
		UniversalStage universal = new UniversalStage(history, this.statement);
		SpecializedStage specialized = new SpecializedStage(universal, this.provider);
		TranslatorStage translator = new TranslatorStage(specialized);
		DescriptorStage descriptor = new DescriptorStage(translator);
		QueryStage optimizer = new OptimizerStage(descriptor);
		 
		optimizer.setListener(listener);
		optimizer.setName(name);
		optimizer.process(statement);
		
		// Status code 2 reports the optimized SQL.
		if (listener != null) listener.onStatus(2, name, "The optimized query [" + TextFormatter.format(
				new SqlWriter().write(statement.getQuery()) + "]"));
		
		// create the statement
		ResultHandle handle = engine.prepare(new StatementWrapper(statement, 1));
		
		// The prepared handle is always closed, even when execution throws.
		try {
			// execute it and return the result
			return engine.execute(handle, params, flags);
		} finally {
			if (handle != null) handle.close();
		}
	}

	@Override
	public int executeUpdate(SelectStatement statement, ParameterList params) throws Exception {
		return 0;
	}
	
	@Override
	public Result executeSql(String sql, ParameterList params) throws Exception {
		return null;
	}
	
	@Override
	public SelectStatement rewrite(SelectStatement statement, ParameterList params) throws Exception {
		return statement; // No rewriting applied
	}
	
	@Override
	public void setOption(ConnectionOption option) {
		statement.setOption(option);
	}

}
