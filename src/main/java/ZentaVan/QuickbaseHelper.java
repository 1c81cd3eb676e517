package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Static helpers that build Quickbase REST requests, filters and the field maps that turn JSON
 * responses into rows.
 */
public class QuickbaseHelper
extends HelperBase
{	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static String apiBaseUrl = System.getProperty("quickbase.apiBaseUrl", "https://api.quickbase.com/v1");
	
	public static String operationNameHeader = "OperationName";
	
	public static String realmHostnameHeader = "QB-Realm-Hostname";
	
	public static String authorizationHeader = "Authorization";
	
	/**
	 * The {0} placeholder receives the user token, giving a header value such as "QB-USER-TOKEN
	 * abc".
	 */
	public static String userTokenFormat = "QB-USER-TOKEN {0}";
	
	public static String domainKey = "Domain";
	
	public static String userTokenKey = "UserToken";
	
	public static String nextPageTokenKey = "nextPageToken";

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static String getDomain(ConnectionInfo info)
	{
		return StringUtils.normalize(info.getProperty(domainKey), false);
	}
	
	/**
	 * Returns the UserToken connection property; a null or empty token fails here, before any
	 * request is built.
	 */
	public static String requireUserToken(ConnectionInfo info) throws DriverException
	{
		String token = info.getProperty(userTokenKey);
		
		if (StringUtils.isEmpty(token))
		{
			throw ErrorMessages.error("Access to Information Schema entities or reports, requires authentication using a UserToken, but no UserToken was provided. Please refer to the documentation for setup and usage details.");
		}
		
		return token;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static ResponseParser createResponseParser(RequestContext ctx, ExecutionListener listener) throws DriverException
	{
		StatementWrapper statement = ((ResultHandle) ctx.getAttribute("statement")).getStatement();
		SelectStatement select = statement.getSelectStatement();
		ConnectionInfo info = ((ConnectionInfo) ctx.getAttribute("connection"));
		
		Hashtable vmap = new Hashtable();
		Hashtable vaggs = new Hashtable();
		List nodes = new ArrayList();
		
		if (MetadataHelper.isSchemaQuery(statement, info))
		{
			// get the repeating element path
			String rep = ctx.getString("RepeatElementXPath");
			// The setting is comma separated, so "/json/a,/json/b" gives two repeating node paths.
			if (!StringUtils.isEmpty(rep)) nodes = StringUtils.toList(StringUtils.split(rep, ','));
			
			// map the fields
			mapFields(info, select, vmap, vaggs);
		}
		else
		{
			// map the fields
			mapReportFields(info, select, vmap, vaggs, nodes);
		}
		
		// init the parser
		JsonResponseParser parser = new JsonResponseParser(ctx);
		
		// set the fields and aggregates
		parser.setCaseSensitive(false);
		parser.setAggregateMap(vaggs);
		parser.setStrictMode(false);
		parser.setPathMap(vmap);
		
		// set the listener
		parser.setListener(listener);
		
		// set the repeating element node path
		parser.setRecordPaths(nodes);
		
		// return the parser
		return parser;
	}
	
	/**
	 * Maps field metadata of type 3 that has an xpath onto "/json"-prefixed paths, so "/data"
	 * becomes "/json/data"; fields marked aggregate go to vaggs and the rest to vmap.
	 */
	private static void mapFields(ConnectionInfo info, SelectStatement select, Hashtable vmap, Hashtable vaggs) throws DriverException 
	{
		// get the table
		TableReference table = MetadataHelper.getTable(select);
		
		// get the fields
		FieldList fields = MetadataHelper.getFieldList(info, table.getCatalog(), table.getSchema(), table.getName());
		
		// get the field defs
		FieldMetadata[] defs = fields.getFields();
		
		// get the prefix
		String prefix = "/json";
		
		// build the maps
		for (int i=0; i<defs.length; i++)
		{
			// get the def
			FieldMetadata def = defs[i];
			
			// check the type
			if (def.getType() != 3) continue;
			
			// get the xpath
			String xpath = def.getAttribute("other:xpath");
			// Fields without an xpath have no place in the response and are left unmapped.
			if (StringUtils.isEmpty(xpath)) continue;
			
			// create the path
			String path = prefix + xpath;
			
			// get the aggregate property
			String aprop = def.getAttribute("other:aggregate");
			
			// check
			if (StringUtils.toBoolean(aprop, false))
			{
				// add to the aggregates collection
				vaggs.put(path, def.getName());
			}
			else
			{
				// add to the field map
				vmap.put(path, def.getName());
			}
		}
	}
	
	/**
	 * Fills the field and aggregate maps and the repeating node list for a report. For a
	 * non-SELECT operation only groupable fields are mapped; otherwise the selected columns are
	 * mapped, leaving out mirror fields.
	 */
	private static void mapReportFields(ConnectionInfo info, SelectStatement select, Hashtable vmap, Hashtable vaggs, List<String> nodes) throws DriverException
	{
		// get the table
		TableReference table = select.getQuery().getTable();
		
		// get the metadata
		ReportMetadata report = MetadataHelper.findTable(info, table.getCatalog(), table.getSchema(), table.getName(), true, true);
		
		// check the type
		boolean agg = (select.getOperation() != Operation.SELECT);
		
		// get the repeating element path
		String rep = report.getAttribute("other:repeatelementxpath");
		
		// get the repeating sub element path
		String sub = report.getAttribute("other:subrepeatelementxpath");
		
		// build the nodes
		nodes.add(rep);
		// "/json" is added only when it is not already the repeating path, so the same node is not
		// listed twice.
		if (!StringUtils.isEqual(rep, "/json")) nodes.add("/json");
		if (!StringUtils.isEmpty(sub)) nodes.add(sub);
		
		// get the field catalog
		FieldCatalog catalog = MetadataHelper.getFieldCatalog(info, table);
		
		// get the fields or select items
		if (agg)
		{
			FieldInfo[] fields = catalog.getFields();
			
			// build the maps
			for (int i=0; i<fields.length; i++)
			{
				// get the field
				FieldInfo field = fields[i];
				
				// check the groupable property
				if (field.isGroupable())
				{
					// A path is the repeating path plus the field's internal name, so "/json/data"
					// and "name" give "/json/data/name".
					vmap.put(rep + "/" + field.getProperty("other:internalname"), field.getName());
				}
			}
		}
		else
		{
			// build the maps
			for (SelectItem item : select.getQuery().getSelectItems())
			{
				// get the field
				FieldInfo field = catalog.getField(item.getColumnName());
				
				// get the path
				String path = rep + "/" + field.getProperty("other:internalname");
				
				// check mirror
				if (StringUtils.toBoolean(field.getProperty("other:mirror"), false)) continue;
				
				// check the aggregated property
				if (StringUtils.toBoolean(field.getProperty("other:aggregate"), false))
				{
					vaggs.put(path, field.getName());
				}
				else
				{
					vmap.put(path, field.getName());
				}
			}
		}
		
		// add the token
		if (!agg)
		{
			// Only plain selects map the next page token, so paging is read from the response
			// metadata for them alone.
			vmap.put("/json/metadata/nextPageToken", nextPageTokenKey);
		}
	}
	
	public static QueryRecordSource createRecordSource(RequestContext ctx, SelectStatement select) throws DriverException
	{
		// get the table
		TableReference table = select.getQuery().getTable();
		
		// get the connection info
		ConnectionInfo info = ((ConnectionInfo) ctx.getAttribute("connection"));

		// return the source
		return new QueryRecordSource(select,
			MetadataHelper.findTable(info, table.getCatalog(), table.getSchema(), table.getName(), true, true),
			MetadataHelper.getFieldCatalog(info, table));
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static HttpRequest createRequest(ConnectionInfo info, String url) throws DriverException
	{
		// create the request
		HttpRequest request = MetadataHelper.createAuthenticatedRequest(info);
		
		// remove some defaults
		if (!StringUtils.isEmpty(request.getUser())) request.setUser(null);
		if (!StringUtils.isEmpty(request.getPassword())) request.setPassword(null);
		
		// add header params
		request.addHeader(realmHostnameHeader, getDomain(info));
		// Throws when no UserToken is set, so every request built here carries the Authorization
		// header.
		request.addHeader(authorizationHeader, StringUtils.format(userTokenFormat, requireUserToken(info)));
		
		// set the content type
		request.setContentType("application/json");
		
		// set the url
		request.setUrl(url);
		
		// add the error paths
		Hashtable vpaths = new Hashtable();
		// Error text is looked for first under "/json/description" and then under the first entry
		// of its errors list.
		vpaths.put("errormessagepath", new String[] { "/json/description",
							"/json/description/errors/[1]/" });
		request.setOptions(vpaths);
		
		// return the request
		return request;
	}
	
	public static String getHttpMethod(RequestContext ctx) throws DriverException
	{
		// get the http method
		String method = ctx.getString("httpMethod");
		if (StringUtils.isEmpty(method)) throw ErrorMessages.error(
							"Missing HTTP method to execute the statement.");
		
		// return the method
		return method;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////

	public static String getOtherAttribute(FieldInfo def, Operation operation)
	{
		// get the attribute tag
		String atag = "other:" + MetadataHelper.operationName(operation);
		
		// return the property
		return def.getProperty(atag);
	}
	
	public static boolean isMetadataTable(ReportMetadata report) throws DriverException
	{
		// check the property
		return (StringUtils.toBoolean(report.getAttribute("other:isReport"), false) || StringUtils.isEqual(
				report.getSchema(), "information"));
	}
	
	public static boolean isReport(ReportMetadata report) throws DriverException
	{
		// check the property
		return (StringUtils.toBoolean(report.getAttribute("other:isReport"), false));
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static String[] requireParams(RequestContext ctx, String[] names) throws DriverException
	{
		for (int i=0; i<names.length; i++)
		{
			String name = names[i];
			String value = ctx.getString(name);
					
			if (StringUtils.isEmpty(value))	throw ErrorMessages.formattedError("The value for '{0}' is required and cannot be left empty.", name);

			names[i] = value;
		}
		
		return names;
	}
	
	/**
	 * Gives the base URL followed by "files" and then the given path segments.
	 */
	public static String buildUrl(String[] paths) throws DriverException
	{
		UrlBuilder url = new UrlBuilder(apiBaseUrl);
		url.addPathSegments(new String[] { "files" });
		url.addPathSegments(paths);
		return url.toString();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static String buildFilter(FieldInfo info, ComparisonOperator operator, String value, boolean negative) throws DriverException
	{
		// build the query string
		StringBuilder qs = new StringBuilder();
		
		// get the id
		String id = info.getProperty("other:fieldId");
		
		// get the value
		String val = QuickbaseXmlProvider.formatValue(info, value);
		
		// get the operator
		String opr = filterOperator(operator, QuickbaseXmlProvider.fieldTypeFor(info.getProperty(
				"other:fieldType")), negative);
		
		// append the filter
		qs.append("{'");
		qs.append(id);
		qs.append("'.");
		qs.append(opr);
		qs.append(".");
		qs.append("'");
		qs.append(val);
		qs.append("'");
		qs.append("}");
		
		// return the filter
		return qs.toString();
	}
	
	/**
	 * Returns the filter operator code. Only CONTAINS looks at negative and the field kind, and
	 * user-list fields use HAS/XHAS. Any other operator gives an empty string.
	 */
	private static String filterOperator(ComparisonOperator operator, FieldKind fieldKind, boolean negative)
	{
		// check equal
		if (operator == ComparisonOperator.EQUAL)
		{
			return "EX";
		}
		// check not equal
		if (operator == ComparisonOperator.NOT_EQUAL)
		{
			return "XEX";
		}
		// check smaller
		if (operator == ComparisonOperator.SMALLER)
		{
			return "LT";
		}
		// check smaller equal
		if (operator == ComparisonOperator.SMALLER_EQUAL)
		{
			return "LTE";
		}
		// check bigger
		if (operator == ComparisonOperator.BIGGER)
		{
			return "GT";
		}
		// check bigger equal
		if (operator == ComparisonOperator.BIGGER_EQUAL)
		{
			return "GTE";
		}
		// check like
		if (operator == ComparisonOperator.CONTAINS)
		{
			// check negative
			if (negative)
			{
				// check field kind
				if (fieldKind == FieldKind.LIST_USER)
				{
					return "XHAS";
				}
				else
				{
					return "XCT";
				}
			}
			else
			{
				// check field kind
				if (fieldKind == FieldKind.LIST_USER)
				{
					return "HAS";
				}
				else
				{
					return "CT";
				}
			}
		}
		// unsupported operator
		return "";
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * A saved report answers COUNT(*) from its record total, so its source is count-only.
	 */
	public static boolean isCountQuery(ReportMetadata report) throws DriverException
	{
		return isReport(report);
	}
	
	/**
	 * The REST endpoints an Information table's script names for the operation, comma separated,
	 * e.g. "tables/{id}?appId={appId},tables?appId={appId}"; null when it names none.
	 */
	public static String getEndpoints(String table, Operation operation) throws DriverException
	{
		String document = SchemaRegistry.getQuickBaseSchema().getSchemaDocument(table + ".rsd");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<rsb:info [^>]*other:"
			+ MetadataHelper.operationName(operation) + "=\"([^\"]*)\"").matcher(StringUtils.coalesce(document, ""));
		return m.find() ? m.group(1).replace("&amp;", "&") : null;
	}
}
