package ZentaVan;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Provider for the Quickbase XML API. prepare(RequestContext) must run before prepare() or exportRecords(),
 * because it fills in baseUrl and the shared authentication parameters in xmlParams.
 */
public class QuickbaseXmlProvider
extends WebServiceProvider {

	/**
	 * XML body template reused by every request. authenticate() adds the ticket or token to it,
	 * and exportRecords() overwrites clist and records_csv on it for each batch.
	 */
	protected XmlRequest		xmlParams = new XmlRequest ();

	protected String		schemaName;



	@Override
	public void createHandlers ()
	throws DriverException {
		metadataReader = new QuickbaseMetadataReader ();
		queryBuilder = new QuickbaseQueryBuilder ();
		responseParser = new QuickbaseResponseParser ();
	}



	/**
	 * Writes the rows the engine hands on under "rows" (an INSERT's values, an UPDATE's keys and
	 * new values); without them the operation reads as its base does.
	 */
	@Override
	public void execute (RequestContext ctx)
	throws DriverException {
		// Only a QueryEngine under "rows" marks a write; anything else, including null, reads as
		// the base does.
		if (!(ctx.getAttribute("rows") instanceof QueryEngine)) {
			super.execute(ctx);
			return;
		}
		prepare(ctx);
		exportRecords((QueryEngine) ctx.getAttribute("rows"), tableName);
	}



	@Override
	public void prepare (RequestContext ctx)
	throws DriverException {

		errorCodePaths = new String[]{ "/qdbapi/errcode" };
		errorTextPaths = new String[]{ "/qdbapi/errtext", "/qdbapi/errdetail" };
		responseFormat = "xml";

		// An explicit SchemaName property wins. It is read before super.prepare so that the
		// connection's "schema" only fills in when no SchemaName was given.
		if (!StringUtils.isEmpty(ctx.getString("SchemaName"))) {
			schemaName = ctx.getString("SchemaName");
		}
		super.prepare (ctx);
		if (StringUtils.isEmpty(schemaName)
		&& !StringUtils.isEmpty(connectionInfo.getProperty("schema"))) {
			schemaName = connectionInfo.getProperty("schema");
		}
		properties.set("schema", schemaName);
		properties.set("authscheme", "None");

		// Domain is a host name only; the scheme and the /db/ path are added here.
		baseUrl = "https://" + properties.get("Domain") + "/db/";
		// Must follow the baseUrl assignment, because authenticate() posts to baseUrl +
		// "main?a=API_Authenticate".
		authenticate ();
		// Goes on xmlParams, so every later request built from it carries it.
		xmlParams.set("/qdbapi/msInUTC", "1");
	}



	@Override
	public void prepare ()
	throws DriverException {

		// Precedence, highest first: the table's schema in the query, then the value already held
		// (an explicit SchemaName), then the connection's "schema".
		schemaName = StringUtils.coalesce(schemaName, connectionInfo.getProperty("schema"));
		schemaName = StringUtils.coalesce(statement.getQuery().getTable().getSchema(), schemaName);
		currentTable = MetadataHelper.findTable(connectionInfo, null, schemaName, tableName, true, false);
		// When no schema was resolved, the one reported by the looked-up table is used.
		if (schemaName == null) {
			schemaName = currentTable.getSchema();
		}
		columns = MetadataHelper.getFieldCatalog(connectionInfo, null, schemaName, tableName);

		if (queryBuilder != null) {
			queryBuilder.setTable(currentTable);
			queryBuilder.setColumns(columns);
			queryBuilder.setQuery(statement.getQuery());
			queryBuilder.setOperation(statement.getOperation());
			// Must stay last: the builder analyses the query in setOptions using the table,
			// columns, query and operation set above.
			queryBuilder.setOptions(statement.getQuery().getOptions());
			((QuickbaseQueryBuilder)queryBuilder).setUseDefaultOrderBy(StringUtils.toBoolean(
				properties.get("UseDefaultOrderBy"), true));
		}
	}



	/**
	 * Nothing to release; the ticket stays in shared memory for later prepares.
	 */
	@Override
	protected void cleanup () {
	}



	/**
	 * Maps the type name case-insensitively, so "Checkbox" and "checkbox" both give CHECKBOX.
	 * Unknown names give NONE. A null argument throws NullPointerException.
	 */
	public static FieldKind fieldTypeFor (String fieldType) {

		FieldKind	fieldKind = FieldKind.NONE;

		String type = fieldType.toLowerCase();
		if (type.equals("checkbox")) {
			fieldKind = FieldKind.CHECKBOX;

		} else if (type.equals("date")) {
			fieldKind = FieldKind.DATE;

		} else if (type.equals("duration")) {
			fieldKind = FieldKind.DURATION;

		} else if (type.equals("email")) {
			fieldKind = FieldKind.EMAIL_ADDRESS;

		} else if (type.equals("file")) {
			fieldKind = FieldKind.FILE_ATTACHMENT;

		} else if (type.equals("formula")) {
			fieldKind = FieldKind.FORMULA;

		} else if (type.equals("lookup")) {
			fieldKind = FieldKind.LOOKUP;

		} else if (type.equals("multiuserid")) {
			fieldKind = FieldKind.LIST_USER;

		} else if (type.equals("multitext")) {
			fieldKind = FieldKind.MULTI_SELECT_TEXT;

		} else if (type.equals("float")) {
			fieldKind = FieldKind.NUMERIC;

		} else if (type.equals("currency")) {
			fieldKind = FieldKind.NUMERIC_CURRENCY;

		} else if (type.equals("percent")) {
			fieldKind = FieldKind.NUMERIC_PERCENT;

		} else if (type.equals("rating")) {
			fieldKind = FieldKind.NUMERIC_RATING;

		} else if (type.equals("phone")) {
			fieldKind = FieldKind.PHONE_NUMBER;

		} else if (type.equals("dblink")) {
			fieldKind = FieldKind.REPORT_LINK;

		} else if (type.equals("text")) {
			fieldKind = FieldKind.TEXT;

		} else if (type.equals("timeofday")) {
			fieldKind = FieldKind.TIME_OF_DAY;

		} else if (type.equals("url")) {
			fieldKind = FieldKind.URL;

		} else if (type.equals("userid")) {
			fieldKind = FieldKind.USER;

		} else if (type.equals("timestamp")) {
			fieldKind = FieldKind.DATE_TIME;

		}
		return fieldKind;
	}

	

	/**
	 * Converts a value by the field's java.sql.Types code: 93 timestamp, 91 date, 92 time, 16
	 * boolean. Other types pass through unchanged. Empty input reaches the parser as is.
	 */
	public static String formatValue (FieldInfo field, String value)
	throws DriverException {

		String val = value;
		int type = field.getSqlType();
		if (type == Types.TIMESTAMP) {
			// timestamp
			val = StringUtils.formatDateTime(DateTimeParser.parse(value,
				false, true).getValue());
		} else if (type == Types.DATE) {
			// date
			val = StringUtils.formatDateTime(DateTimeParser.parseDate(value,
				true).getValue());
		} else if (type == Types.TIME) {
			// time of day
			val = DateTimeParser.parse(value,
					false, true).getTime().format("hh:mm tt");
		} else if (type == Types.BOOLEAN) {
			// boolean, sent as 1 or 0
			val = StringUtils.toBoolean(value, false) ? "1" : "0";
		}
		return val;
	}



	/**
	 * A UserToken takes precedence. Otherwise user and password are required, and the ticket is
	 * cached in the connection's shared memory so that API_Authenticate runs only when no ticket
	 * is stored yet.
	 */
	private void authenticate ()
	throws DriverException {

		ConnectionProperties		tokenResults[];
		String	ticket;
		String	appToken;
		XmlRequest		authRequest;

		String	user = properties.get("user");
		String	password = properties.get("password");
		String	userToken = properties.get("UserToken");

		//
		// If userToken is defined, use it.
		//

		if (!StringUtils.isEmpty(userToken)) {
			// The user token goes on xmlParams, so every request carries it and no ticket is
			// fetched.
			xmlParams.set("/qdbapi/usertoken", userToken);
		} else {

			//
			// Otherwise, if user and password are defined, authenticate
			// with them.
			//

			if (StringUtils.isEmpty(user)
			|| StringUtils.isEmpty(password)) {
				// Thrown when neither a UserToken nor both user and password are present.
				throw ErrorMessages.error(
					"You must supply User and Password, or UserToken");
			} else {

				// Get the ticket from shared memory, or authenticate to obtain one
				ticket = (String)SharedMemory.get(
					SharedMemory.getStore(connection), "ticket");
				if (ticket == null) {
	
					// retrieve a ticket
					request.setUrl(baseUrl + "main?a=API_Authenticate");
					// The credentials travel in the XML body, not the URL.
					request.setMethod("post");
	
					authRequest = new XmlRequest ();
					authRequest.set("/qdbapi/username", user);
					authRequest.set("/qdbapi/password", password);
					request.setBody(authRequest.toString());
					request.setRootPath ("/qdbapi");
	
					// The flag is switched on only for the authenticate call and reset right
					// afterwards, so that later requests parse with it off.
					properties.set(
						"encodingsensitiveattributes", "true");
					tokenResults = execute(
						responseParser, properties, request);
					properties.set(
						"encodingsensitiveattributes", "false");
					// Takes the ticket from the first parsed row. An empty result would throw
					// ArrayIndexOutOfBoundsException here.
					ticket = tokenResults[0].get("ticket");
					// Stored only after a successful read, so a failed login leaves no ticket and
					// the next prepare tries again.
					SharedMemory.put(SharedMemory.getStore(connection),
						"ticket", ticket);
				}
				// The cached or new ticket goes on the shared body for all later requests.
				xmlParams.set("/qdbapi/ticket", ticket);
				
				// The application token is sent only alongside a ticket, never together with a
				// user token.
				appToken = properties.get("ApplicationToken");
				if (!StringUtils.isEmpty(appToken)) {
					xmlParams.set("/qdbapi/apptoken", appToken);
				}
			}
		}
	}



	//
	// Prepare the request URL and parameters for writing records.
	//
	protected void prepareRequest ()
	throws DriverException {
		// The action comes from the query builder, so prepare() must have run first.
		requestUrl = baseUrl + currentTable.getAttribute("other:tableId")
			+ "?a=" + ((QuickbaseQueryBuilder)queryBuilder).getAction();
		httpMethod = "post";
		// This postdata is only the shared body; each batch replaces it with its own records_csv.
		properties.set("url", requestUrl);
		properties.set("requesttype", httpMethod);
		// Each rid element in a reply is one written record.
		properties.set("repeatelementxpath",
			"/qdbapi/rids/rid");
		properties.set("postdata", xmlParams.toString());

		// Maps each returned rid element to the Record_Id_ column.
		WebServiceProvider.mapColumn(properties, "Record_Id_",
			"/qdbapi/rids/rid");
	}



	protected void exportRecords (QueryEngine rows, String table)
	throws DriverException {

		// The batch size defaults to 10000 rows.
		int batchSize = StringUtils.toInt(
			properties.get("BatchSize"), 10000);
		ResultTable					result;
		try {
			// The rows are fetched with one query over the whole table before any batch is built.
			result = rows.execute(
				TableReference.of(table).build().toQuery());
		} catch (Exception e) {
			throw ErrorMessages.wrap(e);
		}

		// Built after the read, so a failing read sends nothing.
		prepareRequest ();

		ItemList		fieldList = new ItemList ();
		// For other operations the list stays empty, so no field is written.
		if (statement.getOperation() == Operation.INSERT) {
			fieldList = statement.getInsert().getColumns().getItems();
		} else if (statement.getOperation() == Operation.UPDATE) {
			fieldList = statement.getUpdate().getColumns().getItems();
		}
		ArrayList		fieldIds = new ArrayList ();
		// Sized to every listed column, known or not, so slot i matches column i.
		int[]			indexes = new int[fieldList.size()];
		FieldInfo[]		fieldInfo = new FieldInfo[fieldList.size()];
		StringBuilder	clist = new StringBuilder ();
		String			fieldId;
		for (int i = 0; i < fieldList.size(); ++i) {
			fieldId = ((SelectItem)fieldList.get(i)).getName();
			// Columns unknown to the table metadata are skipped, which leaves their indexes and
			// fieldInfo slots at 0 and null.
			if (columns.contains(fieldId)) {
				fieldIds.add(fieldId);
				// The column's position in the fetched result, used for the reads below.
				indexes[i] = result.findColumn(fieldId);
				fieldInfo[i] = columns.getField(fieldId);
				if (clist.length() > 0) {
					clist.append(".");
				}
				// clist joins the field ids with dots. For example, fields 6, 7 and 9 give
				// "6.7.9".
				clist.append(fieldInfo[i].getProperty("other:fieldId"));
			}
		}
		// One clist for all batches, in the same order as each row's values.
		xmlParams.set("/qdbapi/clist", clist.toString());
		String						parsedValue;
		int							rowCount = result.getRowCount();
		// This is ceiling division. For example, 25001 rows with a batch size of 10000 give 3
		// batches. Zero rows give 0 batches, so nothing is queued.
		int							batches = rowCount % batchSize == 0
			? rowCount / batchSize : rowCount / batchSize + 1;
		int							batch = 0;
		int							records = 0;
		int							fieldIndex;
		ArrayList					dataRow;
		// Batch ids extend the user connection's id; the batch number is appended per batch.
		String						batchId = connectionInfo.getProperty( "_userconnection") + ":batch-";

		// add a Record_Id_ column that maps the returned record ids
		// into the result
		rows.getResultMapping().addColumns(new FieldInfo[]{ new FieldInfo("Record_Id_","Record_Id_")});
		
		BatchOperation	batchOperation = new BatchOperation ();
		BatchRunner	batchRunner = connection.createBatchRunner(batchOperation, properties);
		batchRunner.setStartIndex(0);
		batchRunner.setBatchSize(batchSize);
		batchRunner.setProcessedCount(0);
		// Batches are numbered from 1, so ids run from batch-1 up to batch-N.
		for (batch = 1; batch <= batches; ++batch) {

			// A fresh CSV per batch, so no row is sent twice.
			CsvBuilder dataSet = new CsvBuilder ();
			// The loop breaks after every batchSize records, so the next batch resumes from the
			// same cursor position.
			while (result.next()) {

				dataRow = new ArrayList ();
				// Loops over every insert or update column; a skipped one has no FieldInfo and
				// gives no value, so the values stay in step with fieldIds.
				for (fieldIndex=0; fieldIndex<indexes.length; ++fieldIndex) {
					if (fieldInfo[fieldIndex] == null) {
						continue;
					}
					parsedValue = StringUtils.coalesce(
						result.getString(indexes[fieldIndex]), "");
					dataRow.add(formatValue(
							fieldInfo[fieldIndex], parsedValue));
				}
				// accumulated data rows into a data set
				dataSet.addRow(fieldIds, dataRow);
				// records counts across batches, so with batchSize 2 the loop stops after rows 2,
				// 4 and 6; the last batch ends when the rows run out.
				if (++records % batchSize == 0) {
					break;
				}
			}
			// Replaced for each batch; clist stays as set above.
			xmlParams.set("/qdbapi/records_csv", dataSet.toCsv());
			// postdata is rebuilt for every batch, and withConnectionId copies properties so that
			// each queued batch keeps its own body.
			properties.set("postdata", xmlParams.toString());

			batchOperation.add(
				withConnectionId(properties, batchId + batch), new QuickbaseResponseParser ());
		}

		// run the queued batch
		batchOperation.execute(2);

		// Drains whatever the batch runner still has pending after the batch operation completes.
		while (batchRunner.hasPending()) {
			batchRunner.runNext(connection);
		}

		// each returned record id is a row of the result
		for (ResponseRow row : batchOperation.getRows()) {
			// One output row per returned rid, in the order the batch operation gives them.
			output.put("Record_Id_", row.getValue("rid"));
			output.commitRow();
		}
	}



	/**
	 * Gives each batch a distinct ConnectionId, for example "<conn>:batch-3" for the third batch.
	 */
	private static ConnectionProperties withConnectionId (
		ConnectionProperties params, String connectionId) throws DriverException {

		ConnectionProperties	batchProperties = PropertiesFactory.create();

		// each batch operation gets its own copy of the parameters
		// with a unique ConnectionId.
		SharedMemory.copy(params, batchProperties);
		// Set on the copy only, leaving the shared properties unchanged.
		batchProperties.set("ConnectionId", connectionId);

		return batchProperties;
	}

}
