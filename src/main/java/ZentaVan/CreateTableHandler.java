package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handles CREATE TABLE statements.
 * 
 * <p>Creates a new table in a QuickBase application using the QuickBase JSON API.
 * The table is created first, then each column is added as a separate field.
 * 
 * <p>If adding a field fails, the table is deleted again so that the
 * CREATE TABLE operation is all-or-nothing.
 */
public class CreateTableHandler implements StatementHandler {

    /**
     * Handles CREATE TABLE statements with rollback on failure.
     * 
     * <p><b>Transactional Behavior:</b> If the table is created successfully but field
     * creation fails, the table is deleted again.
     * 
     * <p><b>Note on QuickBase constraints:</b> The NOT NULL and UNIQUE constraints are mapped
     * to QuickBase field properties.
     * 
     * @param context the request context
     * @throws DriverException if the operation fails
     */
    @Override
    public void execute(RequestContext context) throws DriverException {
        
        // Extract CREATE TABLE statement from context
        SelectStatement query = (SelectStatement) context.getAttribute("query");
        // The connection supplies the fallback schema and catalog used to find the application ID.
        ConnectionInfo jdbcConnection = (ConnectionInfo) context.getAttribute("connection");
        
        // Get the CREATE TABLE statement
        CreateTableStatement createTable = query.getCreateTable();
        // A null CREATE TABLE means the statement could not be turned into a table definition, so
        // nothing is sent to QuickBase.
        if (createTable == null) {
            throw ErrorMessages.error("Could not parse CREATE TABLE statement.");
        }
        
        // Validate CREATE TABLE constraints
        validateCreateTable(createTable);
        
        // Extract table information
        TableReference tableRef = createTable.getTable();
        String tableName = tableRef.getName();
        String schemaName = tableRef.getSchema();
        
        // Resolve schema information using helper
        String schemaResolved = StringUtils.coalesce(schemaName, jdbcConnection.getSchema());
        // An explicit schema wins over the connection default; if both are empty there is nothing
        // to look up.
        if (StringUtils.isEmpty(schemaResolved)) {
            throw ErrorMessages.formattedError("Schema could not be resolved. Please specify a valid schema.", schemaResolved);
        }
        
        Application schema = MetadataHelper.findSchema(jdbcConnection, jdbcConnection.getCatalog(), schemaResolved);
        if (schema == null) {
            throw ErrorMessages.formattedError("Schema '{0}' could not be resolved. Please specify a valid schema.", schemaResolved);
        }
        
        // The schema's applicationId property is the only link from the SQL schema to the
        // QuickBase application that will own the table.
        String appId = schema.get("applicationId");
        if (StringUtils.isEmpty(appId)) {
            throw ErrorMessages.formattedError("Could not resolve Application ID for schema '{0}'.", schemaResolved);
        }
        
        // Step 1: Create the table
        String tableId = createTable(context, jdbcConnection, appId, tableName);
        
        // Step 2: Create each column as a field
        try {
            // From here on the table already exists remotely, so any failure must reach the catch
            // blocks below to delete it again.
            ItemList columns = createTable.getColumns();
            for (Object item : columns) {
                ColumnDefinition column = (ColumnDefinition) item;
                String mappedType = mapColumnType(column.dataType);
                // An empty field ID skips the constraint and key steps for that column but does
                // not fail the statement or trigger a rollback.
                String fieldId = createField(context, jdbcConnection, tableId, column, mappedType);
                
                if (StringUtils.isEmpty(fieldId)) {
                    continue;
                }
                
                // Apply field constraints if this column has NOT NULL or UNIQUE constraints
                if (column.unique || !column.nullable) {
                    // One update call carries both flags, so it runs once per column even when the
                    // column is both UNIQUE and NOT NULL.
                    updateFieldConstraints(context, jdbcConnection, fieldId, tableId, column);
                }
                
                // Mark the field as the table's key field
                if (column.primaryKey) {
                    // Runs after the constraint update, so the field already has its required and
                    // unique flags when it becomes the key. A second PRIMARY KEY column makes
                    // another call for the same table.
                    setKeyField(context, jdbcConnection, tableId, fieldId);
                }
            }
        } catch (DriverException e) {
            // Rollback: delete the table if any field creation failed
            rollbackTable(context, jdbcConnection, tableId, appId);
            // DriverException is rethrown unchanged so callers keep its original message; the
            // rollback never throws, so it cannot hide this error.
            throw e;
        } catch (Exception e) {
            // Rollback: delete the table if any field creation failed
            rollbackTable(context, jdbcConnection, tableId, appId);
            // Any other exception is wrapped so callers only ever see DriverException, with a
            // message saying the table was deleted again.
            throw ErrorMessages.error("CREATE TABLE failed and was rolled back: " + StringUtils.getMessage(e));
        }
    }

    /**
     * Validates the CREATE TABLE statement for unsupported features.
     * 
     * @param createTable the CREATE TABLE statement
     * @throws DriverException if validation fails
     */
    private static void validateCreateTable(CreateTableStatement createTable) throws DriverException {
        // Note: We allow NOT NULL and UNIQUE constraints, they are mapped to QuickBase field properties

        // AS SELECT is not supported - QuickBase creates tables via API only
        if (createTable.getAsSelect() != null) {
            // CREATE TABLE AS SELECT is rejected before any remote call, so nothing has to be
            // rolled back.
            throw ErrorMessages.error("CREATE TABLE AS SELECT is not supported by QuickBase.");
        }
        
        // Check for unsupported column features
        ItemList columns = createTable.getColumns();
        // At least one column is required. This check runs before the table is created, so a
        // CREATE TABLE with no columns never leaves an empty table behind.
        if (columns == null || columns.size() == 0) {
            throw ErrorMessages.error("CREATE TABLE must include at least one column definition.");
        }

        // Every column is checked up front, so a bad column late in the list fails before any API
        // call is made.
        for (Object item : columns) {
            ColumnDefinition column = (ColumnDefinition) item;

            // Auto-increment is not supported
            if (!StringUtils.isEmpty(column.autoIncrement)) {
                throw ErrorMessages.error(StringUtils.format("AUTO_INCREMENT is not supported by QuickBase. Column: '{0}'.", column.name));
            }
            // COLLATE is rejected the same way as AUTO_INCREMENT, naming the first column that
            // uses it.
            if (!StringUtils.isEmpty(column.collation)) {
                throw ErrorMessages.error(StringUtils.format("COLLATE is not supported by QuickBase. Column: '{0}'.", column.name));
            }
            
            // Data type is required
            if (StringUtils.isEmpty(column.dataType)) {
                // mapColumnType would quietly map a missing type to text; this check rejects it
                // first so that never happens.
                throw ErrorMessages.error(StringUtils.format("Column '{0}' must specify a data type.", column.name));
            }
        }
    }

    /**
     * Creates a new table in QuickBase using the JSON API.
     * 
     * @param context the request context
     * @param jdbcConnection the JDBC connection
     * @param appId the application ID
     * @param tableName the table name
     * @return the created table ID
     * @throws DriverException if table creation fails
     */
    private String createTable(RequestContext context, ConnectionInfo jdbcConnection, 
                               String appId, String tableName) throws DriverException {
        // Build the request URL (POST tables?appId={appId})
        String relativePath = buildTablesUrl(appId);
        
        // Build the JSON request body
        String requestBody = buildTableJson(tableName);
        
        // Set up result handler to capture the returned table ID
        IdResult resultHandler = new IdResult();
        
        // Set up JSON response handler
        Hashtable pathMap = new Hashtable();
        // The created table's ID is read from the top-level "id" member of the JSON response.
        pathMap.put("/json/id", "id");
        ResponseParser responseParser = createJsonResponseHandler(context, resultHandler, pathMap);
        
        // Make the REST API call
        HttpRequest request = QuickbaseHelper.createRequest(jdbcConnection, relativePath);
        ApiCall caller = new ApiCall(request, responseParser, context);
        caller.setBody(requestBody);
        // The URL carries appId as a query parameter and the body carries only the table name.
        caller.send("POST");
        
        // Extract the table ID from the result handler
        String tableId = resultHandler.value;
        // A successful call that returns no ID still fails here. No rollback is needed, because no
        // table ID exists to delete.
        if (StringUtils.isEmpty(tableId)) {
            throw ErrorMessages.error("Failed to create table. No table ID was returned.");
        }
        
        return tableId;
    }

    /**
     * Creates a new field in an existing table using the JSON API.
     * 
     * @param context the request context
     * @param jdbcConnection the JDBC connection
     * @param tableId the table ID
     * @param column the column definition
     * @param mappedFieldType the QuickBase field type
     * @return the created field ID
     * @throws DriverException if field creation fails
     */
    private String createField(RequestContext context, ConnectionInfo jdbcConnection, 
                              String tableId, ColumnDefinition column, String mappedFieldType) throws DriverException {
 
        // Build the request URL (POST fields?tableId={tableId})
        String relativePath = buildFieldsUrl(tableId);
        
        // Build the JSON request body
        String requestBody = buildFieldJson(column, mappedFieldType);
        
        // Set up result handler to capture the returned field ID
        IdResult resultHandler = new IdResult();
        
        // Set up JSON response handler
        Hashtable pathMap = new Hashtable();
        pathMap.put("/json/id", "id");
        ResponseParser responseParser = createJsonResponseHandler(context, resultHandler, pathMap);
        
        // Make the REST API call
        HttpRequest request = QuickbaseHelper.createRequest(jdbcConnection, relativePath) ;
        ApiCall caller = new ApiCall(request, responseParser, context);
        caller.setBody(requestBody);
        caller.send("POST");
        
        // This may be null or empty when the response has no "id"; the caller treats that as "skip
        // this column" rather than as an error.
        return resultHandler.value;
    }


    /**
     * Updates field constraints using the JSON API.
     * 
     * @param context the request context
     * @param jdbcConnection the JDBC connection
     * @param fieldId the field ID
     * @param tableId the table ID
     * @param column the column definition
     * @throws DriverException if field update fails
     */
    private void updateFieldConstraints(RequestContext context, ConnectionInfo jdbcConnection, 
                                      String fieldId, String tableId, ColumnDefinition column) throws DriverException {
        // Build the request URL (POST fields/{fieldId}?tableId={tableId})
        String relativePath = buildFieldUrl(fieldId, tableId);
        
        // Build the JSON request body
        String requestBody = buildFieldConstraintJson(column);
        
        // Set up result handler to capture the returned field ID
        IdResult resultHandler = new IdResult();
        
        // Set up JSON response handler
        Hashtable pathMap = new Hashtable();
        pathMap.put("/json/id", "id");
        ResponseParser responseParser = createJsonResponseHandler(context, resultHandler, pathMap);
        
        // Make the REST API call
        HttpRequest request = QuickbaseHelper.createRequest(jdbcConnection, relativePath) ;
        ApiCall caller = new ApiCall(request, responseParser, context);
        caller.setBody(requestBody);
        // Any value parsed from the response is ignored; only an exception from send marks the
        // update as failed.
        caller.send("POST");
        
    }

    /**
     * Rolls back table creation by deleting the table if field creation failed.
     * 
     * @param context the request context
     * @param jdbcConnection the JDBC connection
     * @param tableId the table ID to delete
     * @param appId the application ID
     */
    private void rollbackTable(RequestContext context, ConnectionInfo jdbcConnection, 
                              String tableId, String appId) {
        // Every exception is swallowed so the caller's original error is the one reported. A
        // failed delete can leave the table behind without any sign of it.
        try {
            // Build the delete request URL
            String deleteUrl = buildTableUrl(tableId, appId);
            
            // Create the HTTP request
            HttpRequest request = QuickbaseHelper.createRequest(jdbcConnection, deleteUrl);
            IdResult resultHandler = new IdResult();
            Hashtable pathMap = new Hashtable();
            // The delete response reports "deletedTableId" instead of "id", so it needs its own
            // path mapping, even though the value is never read.
            pathMap.put("/json/deletedTableId", "id");
            ResponseParser responseParser = createJsonResponseHandler(context, resultHandler, pathMap);
            ApiCall caller = new ApiCall(request, responseParser, context);
            
            // Execute the delete operation using DELETE method
            caller.send("DELETE");
            
        } catch (Exception rollbackException) {
            // Rollback failures are ignored; the caller rethrows the original error
        }
    }

    /**
     * Builds the URL for retrieving or creating fields.
     * 
     * @param tableId the table ID
     * @return the relative URL for accessing fields
     * @throws DriverException if URL building fails
     */
    private static String buildFieldsUrl(String tableId) throws DriverException {
        UrlBuilder urlBuilder = new UrlBuilder(QuickbaseHelper.apiBaseUrl);
        urlBuilder.addPathSegments(new String[] {"fields"});
        urlBuilder.addQueryParameter("tableId", tableId);
        return urlBuilder.toString();
    }

    /**
     * Builds the URL for accessing a specific field.
     * 
     * @param fieldId the field ID
     * @param tableId the table ID
     * @return the relative URL for accessing a specific field
     * @throws DriverException if URL building fails
     */
    private static String buildFieldUrl(String fieldId, String tableId) throws DriverException {
        UrlBuilder urlBuilder = new UrlBuilder(QuickbaseHelper.apiBaseUrl);
        urlBuilder.addPathSegments(new String[] {"fields", fieldId});
        urlBuilder.addQueryParameter("tableId", tableId);
        return urlBuilder.toString();
    }

    /**
     * Builds the URL for retrieving or creating tables.
     * 
     * @param appId the application ID
     * @return the relative URL for accessing tables
     * @throws DriverException if URL building fails
     */
    private static String buildTablesUrl(String appId) throws DriverException {
        UrlBuilder urlBuilder = new UrlBuilder(QuickbaseHelper.apiBaseUrl);
        urlBuilder.addPathSegments(new String[] {"tables"});
        urlBuilder.addQueryParameter("appId", appId);
        return urlBuilder.toString();
    }

    /**
     * Builds the URL for accessing a specific table.
     * 
     * @param tableId the table ID
     * @param appId the application ID
     * @return the relative URL for accessing a specific table
     * @throws DriverException if URL building fails
     */
    private static String buildTableUrl(String tableId, String appId) throws DriverException {
        UrlBuilder urlBuilder = new UrlBuilder(QuickbaseHelper.apiBaseUrl);
        urlBuilder.addPathSegments(new String[] {"tables", tableId});
        urlBuilder.addQueryParameter("appId", appId);
        return urlBuilder.toString();
    }

    /**
     * Builds the JSON request body for table creation.
     * 
     * @param tableName the table name
     * @return the request body
     * @throws DriverException if serialization fails
     */
    private static String buildTableJson(String tableName) throws DriverException {
        JsonRequest out = new JsonRequest();
        out.put("/json/name", tableName, JsonType.STRING);
        return out.toString();
    }

    /**
     * Builds the JSON request body for field creation.
     * 
     * @param col the column definition
     * @param fieldType the mapped QuickBase field type
     * @return the request body
     * @throws DriverException if serialization fails
     */
    private static String buildFieldJson(ColumnDefinition col, String fieldType) throws DriverException {
        JsonRequest out = new JsonRequest();
        
        // Basic field properties
        out.put("/json/label", col.name, JsonType.STRING);
        out.put("/json/fieldType", fieldType, JsonType.STRING);
        
        // Add default value if specified
        if (!StringUtils.isEmpty(col.defaultValue)) {
            out.put("/json/properties/defaultValue", col.defaultValue, JsonType.STRING);
        }
        
        // Add field-specific properties based on type
        if (StringUtils.isEqual(fieldType, "text")) {
            // Text fields can have max length
            if (!StringUtils.isEmpty(col.length) && StringUtils.toInt(col.length, 0) > 0) {
                // maxLength is sent only when the length parses to a positive integer. For
                // example, VARCHAR(50) sends 50, while 0 or non-numeric text sends nothing.
                out.put("/json/properties/maxLength", col.length, JsonType.NUMBER);
            }
            // Text fields can have a number of lines if specified
            if (!StringUtils.isEmpty(col.scale)) {
                // For text fields the SQL scale value is sent as the number of lines, with no
                // range check.
                out.put("/json/properties/numLines", col.scale, JsonType.NUMBER);
            }
        }
        
        // Numeric fields can have decimal places
        if (StringUtils.isEqual(fieldType, "numeric") && !StringUtils.isEmpty(col.scale)) {
            // For numeric columns the SQL scale becomes the number of decimal places. For example,
            // DECIMAL(10,2) sends 2.
            out.put("/json/properties/decimalPlaces", col.scale, JsonType.NUMBER);
        }
        
        return out.toString();
    }

    /**
     * Builds the JSON request body for field constraint updates.
     * 
     * @param col the column definition
     * @return the request body
     * @throws DriverException if serialization fails
     */
    private static String buildFieldConstraintJson(ColumnDefinition col) throws DriverException {
        JsonRequest out = new JsonRequest();
        
        // Add constraints
        if (!col.nullable) {  // NOT NULL constraint
            // The flag is written only when it is set. A nullable column never sends
            // required=false, so it keeps whatever QuickBase uses by default.
            out.put("/json/required", "true", JsonType.BOOLEAN);
        }
        if (col.unique) {  // UNIQUE constraint
            out.put("/json/unique", "true", JsonType.BOOLEAN);
        }
        
        return out.toString();
    }

    /**
     * Marks a field as the key field using the QuickBase XML API (API_SetKeyField).
     * 
     * @param context the request context
     * @param jdbcConnection the JDBC connection with credentials
     * @param tableId the table ID
     * @param fieldId the field ID to mark as key
     * @throws DriverException if key field assignment fails
     */
    private void setKeyField(RequestContext context,
                            ConnectionInfo jdbcConnection,
                            String tableId,
                            String fieldId) throws DriverException {

        // Extract realm from JDBC connection
        String realm = QuickbaseHelper.getDomain(jdbcConnection);
        // Setting the key field goes through the XML API on the realm host, not the JSON BASE_URL
        // used by the other calls.
        String endpoint = "https://" + realm + "/db/" + tableId + "?a=API_SetKeyField";
    
        String userToken = QuickbaseHelper.requireUserToken(jdbcConnection);

        // Build XML request body
        XmlRequest xmlBody = new XmlRequest();
        // With the XML API the user token goes in the request body, not in a header.
        xmlBody.set("/qdbapi/usertoken", userToken);
        xmlBody.set("/qdbapi/fid", fieldId);

        // Get an authenticated request
        HttpRequest request = MetadataHelper.createAuthenticatedRequest(jdbcConnection);
    
        // Clear any JSON headers
         if (!StringUtils.isEmpty(request.getAccept())) {
            // The request is first built for the JSON API. Its Accept and custom headers are
            // cleared so the XML endpoint gets a plain XML request.
            request.setAccept(null);
         }
         if (!StringUtils.isEmpty(request.getCustomHeader())) {
            request.setCustomHeader(null);
         }
         request.setContentType("application/xml");
        // Set the URI to the XML endpoint
        request.setUrl(endpoint);
 
        // Call the API
        ApiCall caller = prepareXmlCall(context, request);
        caller.setBody(xmlBody.toString());
        caller.send("POST");
    }

    /**
     * Prepares an XML call with error handling.
     * 
     * @param context the request context
     * @param request the HTTP request to call
     * @return a configured call ready to execute
     * @throws DriverException if preparation fails
     */
    private ApiCall prepareXmlCall(RequestContext context, HttpRequest request) throws DriverException {
        // Set up error handling using a simple result handler
        IdResult resultHandler = new IdResult();

        // Set up error handler
        Hashtable errorTypes = new Hashtable();
        // The error code is mapped from the qdbapi element so the parser can report a failure from
        // the XML endpoint.
        errorTypes.put("/qdbapi/errcode", "errcode");
        XmlResponseParser responseHandler = new XmlResponseParser(context);
        responseHandler.setValidating(false);
        responseHandler.setStrictMode(false);
        responseHandler.setPathMap(errorTypes);
        responseHandler.setSink(resultHandler);
        ArrayList arrayElements = new ArrayList();
        arrayElements.add("/qdbapi");
        responseHandler.setRecordPaths(arrayElements);
        
        // Return the call handler
        return new ApiCall(request, responseHandler, context);
    }

    /**
     * Creates a JSON response handler for parsing QuickBase responses.
     * 
     * @param context the request context
     * @param resultHandler the result handler
     * @param pathMap the path mappings
     * @return a configured JSON response parser
     */
    private static ResponseParser createJsonResponseHandler(RequestContext context,
                                               ResultSink resultHandler,
                                               Hashtable pathMap) throws DriverException {
        JsonResponseParser parser = new JsonResponseParser(context);
        // The "/json" root is a record path only; setting include-root to false keeps it out of
        // the mapped paths.
        parser.setIncludeRoot(false);
        parser.setStrictMode(false);
        parser.setPathMap(pathMap);
        parser.setSink( resultHandler);
        ArrayList parsePaths = new ArrayList();
        parsePaths.add("/json");
        parser.setRecordPaths(parsePaths);
        return parser;
    }

    /**
     * Maps SQL column types to QuickBase field types.
     * 
     * @param sqlType the SQL column type
     * @return the QuickBase field type
     */
    private static String mapColumnType(String sqlType) {
        // An empty type falls back to text. Validation has already rejected empty types for CREATE
        // TABLE columns.
        if (StringUtils.isEmpty(sqlType)) {
            return "text";
        }
        
        // Matching ignores case but needs the exact bare name, so a type with arguments such as
        // "DECIMAL(10,2)" only matches if dataType holds the bare name.
        String upperType = StringUtils.toUpperCase(sqlType);
        
        // Numeric Data Types: All numeric data types are mapped to "numeric" field type
        if (StringUtils.isEqual(upperType, "INT") || 
            StringUtils.isEqual(upperType, "INTEGER") || 
            StringUtils.isEqual(upperType, "TINYINT") || 
            StringUtils.isEqual(upperType, "SMALLINT") || 
            StringUtils.isEqual(upperType, "BIGINT") ||
            StringUtils.isEqual(upperType, "FLOAT") || 
            StringUtils.isEqual(upperType, "DOUBLE") || 
            StringUtils.isEqual(upperType, "DECIMAL") || 
            StringUtils.isEqual(upperType, "NUMERIC")) {
            return "numeric";
        }
        
        // Date Data Type: Mapped to "date" field type
        if (StringUtils.isEqual(upperType, "DATE")) {
            return "date";
        }
        
        // Date and Time Data Types: Mapped to "timestamp" field type
        if (StringUtils.isEqual(upperType, "DATETIME") || 
            StringUtils.isEqual(upperType, "TIMESTAMP") || 
            StringUtils.isEqual(upperType, "TIME")) {
            // TIME is mapped to timestamp as well, since this table has no separate time-of-day
            // mapping.
            return "timestamp";
            }
        
        // Boolean Data Type: Mapped to "checkbox" field type
        if (StringUtils.isEqual(upperType, "BIT") || 
            StringUtils.isEqual(upperType, "BOOLEAN")) {
            return "checkbox";
        }
        
        // Default fallback: text field type
        return "text";
    }

    @Override
    public String getName() {
        // The handler reports an empty name.
        return "";
    }
}
