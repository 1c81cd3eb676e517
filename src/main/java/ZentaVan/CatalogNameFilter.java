/*
 * Lists the applications the user can reach as schema rows. execute first emits a fixed
 * pseudo-schema row named "Information". It then posts an API_GrantedDBs request, and the service
 * hands each returned dbinfo row to processRow, which gives it a unique name and emits it. Both
 * steps pass through isFilteredOut, which relies on schemaFiltered having been set at the start of
 * execute.
 */
package ZentaVan;

import java.util.HashSet;

/**
 * 获取用户和数据库的权限信息
 */
public class CatalogNameFilter extends QuickbaseXmlProvider {
	private final HashSet<String> seenNames = new HashSet<String>();
	private boolean schemaFiltered;

	@Override
	public void execute(RequestContext requestContext) throws DriverException {
		prepare(requestContext);
		// Must be set before the first isFilteredOut call, both for the pseudo row just below and
		// for every later processRow.
		schemaFiltered = !StringUtils.isEmpty(properties.get("schema")); //是否指定schema
		if (!isFilteredOut("information")) {
			// Add pseudo-DB
			output.currentRow().put("BaseCatalogName", "CData");
			output.currentRow().put("BaseSchemaName", "Information");
			output.commitRow();
		}
		// Append desired params to the query string
		xmlParams.set("/qdbapi/realmAppsOnly", "1");
		if (properties.getBoolean("AdminOnly", false)) {
			xmlParams.set("/qdbapi/adminOnly", "1");
		}
		xmlParams.set("/qdbapi/excludeparents", "0");
		xmlParams.set("/qdbapi/withembeddedtables", "0");
		// Init the request with the query string
		request.setBody(xmlParams.toString());
		request.setRowPath("/qdbapi/databases/dbinfo");
		request.setUrl(baseUrl + "main?a=API_GrantedDBs");
		request.setMethod("post");
		// Call the service
		send(httpClient, connection, this, request);
	}

	@Override
	public void processRow(ResponseRow eventData) throws DriverException {
		String databaseName = eventData.getValue("dbname");
		// seenNames lives as long as this object, so two applications whose sanitized names
		// collide still get distinct schema names. The filter runs on that altered name, not the
		// raw one.
		String name = StringUtils.makeUnique(seenNames, StringUtils.sanitizeName(databaseName), true);
		if (isFilteredOut(name)) {
			return;
		}
		// The raw database name and dbid travel with the row, so a renamed schema can still be
		// traced back to its application.
		output.put("BaseCatalogName", properties.getCatalog());
		output.put("BaseSchemaName", name);
		output.put("other:UI-ApplicationName", databaseName);
		output.put("applicationId", eventData.getValue("dbid"));
		output.commitRow();
	}

	private boolean isFilteredOut(String name) {
		if (!schemaFiltered) {
			return false;
		}
		// With no schema property every name passes; otherwise a name is dropped unless it matches
		// that pattern.
		return !StringUtils.matches(name, properties.get("schema"));
	}

	@Override
	public String getResponsePath() {
		return null;
	}
}
