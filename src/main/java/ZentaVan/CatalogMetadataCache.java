package ZentaVan;

import java.util.Hashtable;

/***************************************************************************************************

	Class adapting a CatalogSource object into an implementation of the Context interface.
	This class has the responsibility of caching the metadata returned from the source
	CatalogSource such that repeated calls to one of the member functions for the same arguments
	will only query the source one time (empty metadata results are not cached).

*/
final class CatalogMetadataCache implements Context  {

/***************************************************************************************************

	Private member fields

*/
	private final CatalogSource source;
	private String cachedCatalog;
	private String cachedSchema;

	private Hashtable<String, FieldCatalog> fieldCache = new Hashtable<String, FieldCatalog>();
	private Hashtable<String, ReportMetadataSet> metadataCache = new Hashtable<String, ReportMetadataSet>();
	private Hashtable<String, ReportMetadataSet> relatedCache = new Hashtable<String, ReportMetadataSet>();

/***************************************************************************************************

	Constructor

*/
	public CatalogMetadataCache(CatalogSource source) {
		this.source = source;
	}


/***************************************************************************************************

	Public member functions

*/
	@Override
	public FieldInfo[] getColumns(String catalog, String schema, String table) throws Exception {

		String key = CacheKeys.build(catalog, schema, table);

		// Column lists are cached even when empty, unlike the two metadata caches below.
		if (!fieldCache.containsKey(key)) {
			FieldCatalog fields = new FieldCatalog(source.getColumns(catalog, schema, table));
			fieldCache.put(key, fields);
		}

		return fieldCache.get(key).getFields();
	}


	@Override
	public ReportMetadata[] getMetadata(String catalog, String schema, String table) throws Exception {

		String key = CacheKeys.build(catalog, schema, table);
		ReportMetadata[] tables = new ReportMetadata[0];

		if (!metadataCache.containsKey(key)) {
			// A ConnectionInfo source is asked through its query methods instead of the plain
			// interface call.
			if (source instanceof ConnectionInfo)
				tables = ((ConnectionInfo)source).queryMetadata(catalog, schema, table).toArray();
			else
				tables = source.getMetadata(catalog, schema, table);

			// Null and empty results are returned without caching, so the source is asked again on
			// the next call.
			if (tables == null)
				return new ReportMetadata[0];

			if (tables.length == 0)
				return tables;

			ReportMetadataSet tableSet = new ReportMetadataSet(tables);
			metadataCache.put(key, tableSet);
		}

		return metadataCache.get(key).getItems();
	}


	@Override
	public ReportMetadata[] getRelatedMetadata(String catalog, String schema, String table) throws Exception {

		String key = CacheKeys.build(catalog, schema, table);
		ReportMetadata[] tables = new ReportMetadata[0];

		if (!relatedCache.containsKey(key)) {
			if (source instanceof ConnectionInfo)
				tables = ((ConnectionInfo)source).queryRelatedMetadata(catalog, schema, table).toArray();
			else
				tables = source.getRelatedMetadata(catalog, schema, table);

			if (tables == null)
				return new ReportMetadata[0];

			if (tables.length == 0)
				return tables;

			ReportMetadataSet tableSet = new ReportMetadataSet(tables);
			relatedCache.put(key, tableSet);
		}

		return relatedCache.get(key).getItems();
	}


	@Override
	public FieldMetadata[] getFieldMetadata(String catalog, String schema, String table) throws Exception {
		// Field metadata is neither fetched nor cached; callers always get an empty array.
		return new FieldMetadata[0];
	}


	@Override
	public String getCatalog() {

		// Fetched once; a null from the source is not remembered, so it is requested again on each
		// call.
		if (cachedCatalog == null)
			cachedCatalog = source.getCatalog();

		return cachedCatalog;
	}


	@Override
	public String getSchema() {

		if (cachedSchema == null)
			cachedSchema = source.getSchema();

		return cachedSchema;
	}


/***************************************************************************************************

	Clears the cache for all of the cached data, such that the next call to one of the Context
	interface member functions will re-request the data from the source CatalogSource.

*/
	public void clearCache() {

		metadataCache.clear();
		relatedCache.clear();
		fieldCache.clear();

		cachedCatalog = null;
		cachedSchema = null;
	}
}
