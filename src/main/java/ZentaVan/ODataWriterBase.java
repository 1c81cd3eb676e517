package ZentaVan;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the OData response writers. begin reads the request, write hands each record to
 * writeEntry (after writeStart for the first one of a collection), end closes the response. The
 * output is buffered and flushed to the context's writer.
 * <p>Request parameters read here: odata:version (default 2.0), odata:service_root,
 * odata:namespace, odata:table, odata:entity_set (default the table), odata:single (true for one
 * entry instead of a collection), odata:key (the key column), odata:select (comma separated
 * columns, * for all; rel/column selects a column of an expanded relationship) and
 * odata:callback.</p>
 */
abstract class ODataWriterBase {
    /** A column to write: its name in the record and its property name. */
    static class Column {
        String name;
        String property;

        Column(String name, String property) {
            this.name = name;
            this.property = property;
        }
    }

    protected String namespace;
    protected String tableName;
    protected String serviceRoot;
    protected String entitySetName;
    protected DataRecord requestParams;
    protected StringBuffer output = new StringBuffer();
    protected double version;
    protected int recordCount;
    protected int pendingCount;
    protected boolean singleEntry;
    protected boolean allColumns;
    /** Per relationship key, the rel:column keys selected, or none for all columns. */
    protected Hashtable<String, Vector<String>> inlineSelections = new Hashtable<String, Vector<String>>();
    protected Hashtable<String, Column> selectedColumns = new Hashtable<String, Column>();
    /** The keys of the selected names, * when all are. */
    protected Hashtable<String, String> selectedTables = new Hashtable<String, String>();
    /** The key of the current record, as (1) or ('a'); empty without a key column. */
    protected StringBuffer defaultKey = new StringBuffer();
    private DataRecord chunk;
    private String keyColumn;
    private int entryStart;

    protected abstract boolean usesRelationships();

    protected abstract void writeStart(WriteContext context, DataRecord record) throws DriverException;

    protected abstract void writeEntry(WriteContext context, DataRecord record) throws DriverException;

    public void begin(WriteContext context) throws DriverException {
        requestParams = context.getRequestParams();
        chunk = context.getChunk();
        try {
            // A version that does not parse as a number falls back to 2.0.
            version = Double.parseDouble(requestParams.getString("odata:version", false));
        } catch (NumberFormatException e) {
            version = 2.0;
        }
        serviceRoot = requestParams.getString("odata:service_root", false);
        namespace = requestParams.getString("odata:namespace", false);
        tableName = requestParams.getString("odata:table", false);
        entitySetName = requestParams.getString("odata:entity_set", true);
        if (entitySetName == null) {
            entitySetName = tableName;
        }
        singleEntry = StringUtils.toBoolean(requestParams.getString("odata:single", true), false);
        keyColumn = requestParams.getString("odata:key", true);
        String select = requestParams.getString("odata:select", false);
        // An empty select means all columns; a * item among the others sets the same flag below.
        allColumns = select.trim().isEmpty();
        for (String item : select.split(",")) {
            item = item.trim();
            int slash = item.indexOf('/');
            // Blank items, as from ",," or a trailing comma, are skipped.
            if (item.isEmpty()) {
                continue;
            }
            // Keyed by the part before the first slash, so "Orders/Id" and "Orders" share one key
            // and the later item replaces the earlier. A slash at position 0 does not split.
            selectedTables.put(StringUtils.toKey(slash > 0 ? item.substring(0, slash) : item), item);
            if (item.equals("*")) {
                allColumns = true;
            } else if (slash > 0 && usesRelationships()) {
                String relation = StringUtils.toKey(item.substring(0, slash));
                // For example, Orders/Id is stored as the key of Orders, a colon, then the key of
                // Id, under the Orders relationship.
                item = relation + ":" + StringUtils.toKey(item.substring(slash + 1));
                inlineSelections.computeIfAbsent(relation, k -> new Vector<String>()).add(item);
            } else {
                selectedColumns.put(item, new Column(item, item));
            }
        }
    }

    /** Writes one record; a failed entry leaves no output behind. */
    public void write(WriteContext context, DataRecord record) throws DriverException {
        // The collection opener comes once, before the first entry and only while recordCount is
        // still 0; a single entry gets none.
        if (recordCount == 0 && !singleEntry) {
            writeStart(context, record);
        }
        // Marks where this entry starts, so onError can cut off exactly what it wrote.
        entryStart = output.length();
        try {
            writeEntry(context, record);
        } catch (DriverException e) {
            onError(context, e);
            // The partial entry is removed before the error goes on to the caller.
            throw e;
        }
    }

    /** Closes the response and flushes it. */
    public void end(WriteContext context) throws DriverException {
        // For a single-entry request, no record is an error, not an empty response.
        if (singleEntry && recordCount == 0) {
            throw ErrorMessages.error("The requested entry was not found.");
        }
        if (!singleEntry) {
            // An empty collection still needs its opener; it is written here with no record.
            if (recordCount == 0) {
                writeStart(context, null);
            }
            // The closing text depends on the version: 3.0 and up "]}", 1.0 "]\r\n}", any other
            // "]\r\n}\r\n}".
            output.append(version >= 3.0 ? "]}" : version == 1 ? "]\r\n}" : "]\r\n}\r\n}");
        }
        // With a callback, the response ends with a closing parenthesis after the JSON.
        if (!StringUtils.isEmpty(requestParams.getString("odata:callback", true))) {
            output.append(")");
        }
        flush(context);
    }

    /** Drops what the failed entry wrote. */
    protected void onError(WriteContext context, DriverException error) throws DriverException {
        // Output written before this entry's mark stays in the buffer.
        output.setLength(entryStart);
    }

    /** Sets defaultKey from the record's key column; string keys are quoted. */
    protected void beginRecord(DataRecord record) {
        // Cleared for every record, so a record without a key leaves no key from the one before.
        defaultKey.setLength(0);
        String key = StringUtils.isEmpty(keyColumn) ? null : record.get(keyColumn);
        if (key != null) {
            // Quoting follows the chunk's "<key>_type" entry. For example, key 7 typed string
            // gives ('7'), and typed int gives (7).
            boolean quoted = StringUtils.equalsIgnoreCase(chunk.get(keyColumn + "_type"), "string");
            defaultKey.append('(').append(quoted ? "'" + key + "'" : key).append(')');
        }
    }

    protected Column getColumn(String name) {
        Column column = selectedColumns.get(name);
        // A column not in the select list is written under its own name.
        return column != null ? column : new Column(name, name);
    }

    protected void writeSeparator() {
        appendSeparator(output);
    }

    protected void appendSeparator(StringBuffer buffer) {
        buffer.append(", ");
    }

    protected void writeProperty(String column, String property, String value) {
        // The type comes from the chunk's "<column>_type" entry and may be absent.
        writePropertyTo(property, chunk.get(column + "_type"), value, output);
    }

    /** Writes "property": value; numbers and booleans by their type go unquoted. */
    protected void writePropertyTo(String property, String type, String value, StringBuffer buffer) {
        buffer.append(quote(property)).append(": ");
        String kind = type == null ? "" : type.toLowerCase();
        // Matched after lowercasing, so INT and Int count as numbers too.
        boolean number = kind.matches("int|integer|long|short|double|float|decimal|number");
        // An empty number has no JSON form, so it is written as null, just like a missing value.
        if (value == null || (number && value.isEmpty())) {
            buffer.append("null");
        } else if (number) {
            buffer.append(value);
        } else if (kind.equals("boolean") || kind.equals("bool")) {
            // Parsed by toBoolean with false as the fallback, so an unreadable value writes false.
            buffer.append(StringUtils.toBoolean(value, false));
        } else {
            buffer.append(quote(value));
        }
    }

    protected void flush(WriteContext context) throws DriverException {
        try {
            context.getWriter().write(output.toString());
            context.getWriter().flush();
        } catch (IOException e) {
            throw ErrorMessages.wrap(e);
        }
        // The buffer is emptied only after a successful write; on an IOException it keeps its
        // content.
        output.setLength(0);
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        StringUtils.appendEscaped(text, false, sb);
        return sb.append('"').toString();
    }
}
