package ZentaVan;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class which handles serialization of an OData JSON response.
 */
class ODataJsonWriter
	extends ODataWriterBase
{
    // the names of the metadata key and of its uri and type keys
    public static String metadataKey = "__metadata";
    public static String uriKey = "uri";
    public static String typeKey = "type";

    /**
     * the index of the current entry
     */
    private int entryIndex = 0;
    /**
     * the fully qualified entity type name of the main table
     */
    private String entityTypeName = null;
    /**
     * The uri of the entry.
     */
    private String entityId = null;
    /**
     * true once an error was recorded
     */
    private boolean hadError = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void begin(WriteContext context) throws DriverException
    {
        super.begin(context);
        // build entityTypeName which is fullyqualified tablename of the main table
        entityTypeName =  namespace + "." + tableName;
        // build the id of this entity
        entityId = serviceRoot + entitySetName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean usesRelationships()
    {
        return true;
    }

    /**
     * Records an error.
     * {@inheritDoc}
     */
    @Override
    protected void onError(WriteContext context, DriverException error) throws DriverException
    {
        super.onError(context, error);
        hadError = true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void writeStart(WriteContext context, DataRecord record) throws DriverException
    {
        // A callback wraps the JSON in a function call. Only dotted identifier names pass, so the
        // JSON output cannot carry arbitrary script text.
        String callback = requestParams.getString("odata:callback", true);
        if (!StringUtils.isEmpty(callback)) {
            if (!isCallbackName(callback)) {
                throw ErrorMessages.error(
                    "The callback parameter must be a function name");
            }
            output.append(callback).append("(");
        }

        // Version 3 and later start an object with a context or metadata URL and a "value" array.
        // Older versions wrap the results in "d".
        if (version >= 3.0) {

            if (version >= 4.0)
                output.append("{\"").append("@odata.context").append("\":\"");
            else
                output.append("{\"").append("odata.metadata").append("\":\"");
            output.append(serviceRoot).append("$metadata#").
                append(StringUtils.encode(entitySetName)).append("\",");

            String inlineCount = "";
            String returnCount = requestParams.getString("odata:return_count", true);
            if (version < 4.0) {
                // for odata version less than 4.0, the inlinecount option
                // requests for a count in the results
                if (StringUtils.isEqual(requestParams.getString("odata:inlinecount", true), "allpages")) {
                    // Without a return_count the count is written as 0.
                    inlineCount = "\"odata.count\":" + (returnCount == null ? "0" : returnCount) + ",";
                }
            } else {
                // for odata version 4 and greater, the count option or a given
                // "odata:return_count" requests the count
                if (StringUtils.toBoolean(requestParams.getString("odata:count", true), false)
                    || !StringUtils.isEmpty(requestParams.getString("odata:return_count", false)))
                    inlineCount = "\"@odata.count\":" + (returnCount == null ? "0" : returnCount) + ",";
            }
            // output inlinecount if there is one
            if (!StringUtils.isEmpty(inlineCount)) {
                output.append(inlineCount);
            }
            output.append("\"value\":[");
        } else {
        	// For v1, the JSON response wrapped the main results
        	// in the "d" element.
        	if (version == 1) {
        		output.append("{\r\n");
        		output.append("\"d\" : ");
        	} else {
        		output.append("{\r\n");
        		output.append("\"d\" : {\r\n");
        		output.append("\"results\": ");
        	}
        	output.append("[");
        }
    }

    /**
     * {@inheritDoc}.
     * Generates the OData entry output.
     */
    @Override
    protected void writeEntry(WriteContext context, DataRecord record) throws DriverException {
        recordCount++;
        beginRecord(record);
        // A single entry has no array wrapper, so the callback opens here instead of in
        // writeStart.
        if (singleEntry)
        {
            String callback = requestParams.getString("odata:callback", true);
            if (!StringUtils.isEmpty(callback)) {
                if (!isCallbackName(callback)) {
                    throw ErrorMessages.error(
                        "The callback parameter must be a function name");
                }
                output.append(callback).append("(");
            }
        }
        // entries after the first are separated by a comma
        if (entryIndex > 0)
            output.append(", ");
        output.append("{");
        if (singleEntry)
        {
            if (version >= 3.0) {
                if (version >= 4.0) {
                    output.append("\"").append("@odata.context").append("\":\"").
                    	append(serviceRoot).append("$metadata#").
                    	append(StringUtils.encode(entitySetName)).
                    	append("/$entity\"");
                } else {
                    output.append("\"").append("odata.metadata").append("\":\"").
                    	append(serviceRoot).append("$metadata#").
                    	append(StringUtils.encode(entitySetName)).
                    	append("/@Element\"");
                }
                writeSeparator();
            } else {
                output.append("\"d\" : {\r\n");
            }
        }
        if (version < 3.0) {
            // entity type name is the element name, which must be the fully qualified
            writeMetadata(entityId, entityTypeName, "");
        }

        // now iterate through the all the related tables in the result
        DataRecord chunk = context.getChunk();
        // Relationship values are indexed from 1 up to and including the count.
        for (int i = 1; i <= record.getCount("relationship:name"); i++)
        {
            String namevalue = record.getValue("relationship:name", i);
            String relName = StringUtils.toKey(namevalue);
            String tablevalue = record.getValue("relationship:table", i);
            String typevalue = record.getValue("relationship:type", i);
            // Related columns are the chunk keys prefixed with "relName:".
            Vector relatedColumns = chunk.getMatchingKeys(relName + ":*");
            if (relatedColumns.size() > 0)
            {
                // the fields of this table selected for inline output, null for all of them
                Vector inlinefields = inlineSelections.get(relName);
                
                int count = StringUtils.toInt(
                		record.get(relName+"_count"), 0);
                // Type 1 is a to-one relationship, written as exactly one object. Type 0 is
                // written as an array, as shown below.
                if (StringUtils.toInt(typevalue) == 1)
                {
                	count = 1;
                }

                if (version < 3.0) {
                	writeSeparator();
                }
                
                output.append("\"").append (namevalue).append("\": ");

                boolean inlineEmpty = true;
                StringBuffer xrefInfo = new StringBuffer();
                
                String[] colArray;
                String[] altColArray;
                String[] altColType;
                
                colArray = new String[relatedColumns.size()];
                altColArray = new String[relatedColumns.size()];
                altColType = new String[relatedColumns.size()];
                
                for (int w = 0; w < relatedColumns.size(); w++)
                {
                    String colCandidate = relatedColumns.get(w).toString();
                    // Columns not selected stay null in colArray and are skipped when writing.
                    if ((null == inlinefields || inlinefields.contains(colCandidate))
                        && colCandidate.startsWith(relName+":"))
                    {
                        colArray[w] = colCandidate;
                        altColArray[w] = chunk.getString(colCandidate, true);
                        altColType[w] = chunk.get(relName + "_" + colCandidate.substring(relName.length() + 1)
                            + "_type");
                    }
                }

                // one JSON object for each related record
                for (int w = 0; w < count; w++ ) {
                    xrefInfo.append("{");
                    if (version < 3.0) {
                        String key = record.getValue(relName+"_key", w+1);
                        if (! StringUtils.isEmpty(key))
                        {
                            if (StringUtils.equalsIgnoreCase(record.getValue(relName+"_key_type", w+1), "string")){
                                // String keys are quoted. For example, key abc gives ('abc'), and
                                // key 5 gives (5).
                                key = "'" + key + "'";
                            }
                            key = "(" + key + ")";
                        }
                        writeMetadataEntry(serviceRoot + tablevalue, namespace + "." + tablevalue, key, xrefInfo);
                        appendSeparator(xrefInfo);
                    }
                    //
                    // Write the JSON property names and values
                    //
                    boolean firstcol = true;
                    for (int x = 0; x < relatedColumns.size(); x++)
                    {
                        if (null != colArray[x]) {
                            // Per-record related values are keyed by the column name plus "_" and
                            // the zero-based record index.
                            String value = record.get(colArray[x] + "_" + w);
                            if (inlineEmpty && ! StringUtils.isEmpty(value))
                                inlineEmpty = false;
                            if (!firstcol) {
                                appendSeparator(xrefInfo);
                            }
                            writePropertyTo(altColArray[x], altColType[x], value, xrefInfo);
                            firstcol = false;
                        }
                    }
                    xrefInfo.append("}");
                    if (w < (count-1)) {	//If this is not the end of the array
                    	appendSeparator(xrefInfo);
                    }
                }

                // if there was no data, write an empty array or null
                if (inlineEmpty) {
                	// An empty to-many relationship is written as [], and an empty to-one as null.
                	if (StringUtils.toInt(typevalue) == 0) {
                		output.append("[]");
                	} else {
                		output.append("null");
                	}
                }
                else if (StringUtils.toInt(typevalue) == 0) {
                	output.append("[").append(xrefInfo).append("]");
                }
                else {
                	output.append(xrefInfo);
                }
                
                if (version > 2.0){
                	writeSeparator();
                }
            }
        }

        // now write out all the data for this item as well
        boolean wroteRegularFields = false;
        Enumeration colCandidates;
        if (allColumns)
            colCandidates = record.getColumns(null, false).elements();
        else
            colCandidates = selectedColumns.keys();

        while (colCandidates.hasMoreElements())
        {
            // create the properties for the columns
            String tempColumnName = (String)colCandidates.nextElement();
            ODataWriterBase.Column selectcolumn = getColumn(tempColumnName);
            String tableKey = StringUtils.toKey(selectcolumn.name);
            if (selectedTables.size() != 0 && !selectedTables.containsKey("*") && !selectedTables.containsKey(tableKey))
                continue;
            Vector value = record.getValues(tempColumnName, true);
            if (null == value)
                // use the column name to fetch the data
                value = record.getValues(tableKey, true);
            // write out the property name/value
            if (version < 3.0 || wroteRegularFields)
                writeSeparator();
            // unless all columns are written, the selected column's name is used
            String propertyName = selectcolumn.property;
            if (!allColumns)
                tempColumnName = selectcolumn.name;

            writeProperty(tempColumnName, propertyName,
                                value == null ? null : (String)value.elementAt(0));
            wroteRegularFields= true;
        }
        // without regular fields, trim the trailing separator
        if (! wroteRegularFields)
        		trimTrailingComma(output);

        // terminate the entry
        if (singleEntry && version <= 2.0)
       		 output.append("}");

        output.append("}");
        pendingCount++;
        // Output is flushed after more than 150 pending entries, which keeps the buffer bounded.
        if (pendingCount > 150)
        {
            flush(context);
            pendingCount = 0;
        }
        entryIndex++;

    }

    //    Utility function to write metadata elements.
    private void writeMetadata (String uri, String type, String jsonTag){
        writeMetadataEntry(uri, type, jsonTag, output);
    }

    private void writeMetadataEntry (String uri, String type, String jsonTag, StringBuffer stringBuffer)
    {
        // write out the metadata key
    		stringBuffer.append ("\r\n\"").append(metadataKey).append("\": {\r\n");
    		
        // write out the uri field if one was given
        if (uri != null)
        {
        		// without a key, use the default key
            if (StringUtils.isEmpty(jsonTag))
            		jsonTag = defaultKey.toString();
            
            stringBuffer.append("\"").append(uriKey).append("\": \"").append(uri).append(jsonTag).append("\"");
        }

        // write out the type field if one was given
        if (type != null)
        {
            if (uri != null)
            	appendSeparator(stringBuffer);
            stringBuffer.append("\"").append(typeKey).append("\": \"").append(type).append("\"\r\n");
        }

        // end metadata section
        stringBuffer.append("}");
    }
    
    /**
     * Returns true if the name is a function name, optionally qualified
     * with dots.
     */
    private static boolean isCallbackName(String name)
    {
        // The limit -1 keeps empty parts, so "a..b" or a trailing "." is rejected.
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0)))
                return false;
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                // Ignorable identifier characters are rejected even though Java allows them in
                // identifiers.
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c))
                    return false;
            }
        }
        return true;
    }

    /**
     * Utility function which trims off the trailing ", " from a StringBuffer
     */
    private void trimTrailingComma(StringBuffer stringBuffer)
    {
    	// Assumes the buffer holds at least two characters. A shorter buffer makes substring
    	// throw.
    	if (StringUtils.isEqual(", ", stringBuffer.substring(stringBuffer.length()-", ".length())))
    		stringBuffer.delete(stringBuffer.length()-", ".length(), stringBuffer.length());
    }
  
}
