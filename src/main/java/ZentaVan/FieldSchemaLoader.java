/*
 * Loads the column list of a Quickbase table from its API_GetSchema XML. execute prepares the
 * loader and resolves the table; report tables are handed to a ReportSchemaLoader, and other
 * tables have the request run. processRow turns each field node into a FieldInfo and records
 * composite-field labels. postProcessField adds per-field options, and finish renames every field
 * using those labels before the base class completes. Retryability of request errors is decided in
 * runRequest from the error text.
 */
package ZentaVan;

import java.util.HashSet;
import java.util.Hashtable;

public class FieldSchemaLoader extends QuickbaseXmlProvider {

    /**
     * Passed to makeUnique in finish, which checks each new name against the names already
     * collected here.
     */
    private final HashSet<String> usedFieldNames = new HashSet<String>();
    /**
     * Maps a child field id to the label of the composite field that lists it; filled in
     * processRow and read in finish to build a label_name prefix.
     */
    private final Hashtable<String, String> compositeLabels = new Hashtable<String, String>();
    /**
     * Names of built-in record columns, filled by prepare; postProcessField flags fields whose
     * name matches one exactly.
     */
    private final HashSet<String> standardColumns = new HashSet<String>();
    /**
     * Field types that isReadOnly treats as not insertable or updateable, matched through
     * StringUtils.contains.
     */
    public static final String[] readOnlyTypes = {
        "dblink",
        "file",
        "ICalendarButton",
        "vCardButton"
    };

    public FieldSchemaLoader() {
    }

    @Override
    public void execute(RequestContext context) throws DriverException {
        prepare(context);
        // The table found here supplies the report flag, the table id for the request URL and the
        // category given to each field.
        currentTable = MetadataHelper.findTable(connectionInfo, null, schema, tableName, true, false);
        boolean isReport = StringUtils.toBoolean(currentTable.getAttribute("other:isReport"), false);
        // A report table is passed to ReportSchemaLoader through the context, and this loader
        // sends no request.
        if (isReport) {
            context.setLoader(new ReportSchemaLoader());
        } else {
            runRequest();
        }
    }

    @Override
    public void prepare(RequestContext context) throws DriverException {
        super.prepare(context);
        addStandardColumnNames();
    }

    @Override
    public void runRequest() throws DriverException {
        try {
            super.runRequest();
        } catch (RequestException e) {
            String message = StringUtils.getMessage(e);
            // Example: an error containing Invalid Application Token or [24] is marked not
            // retryable; any other request error is marked retryable. The exception is rethrown in
            // both cases.
            boolean retry = !message.contains("Invalid Application Token") && !message.contains("[24]");
            e.setRetryable(retry);
            throw e;
        }
    }

    @Override
    public void prepareRequest() throws DriverException {
        // The table id is appended directly after baseUrl, followed by the API_GetSchema action.
        requestUrl = baseUrl + currentTable.getAttribute("other:tableId") + "?a=API_GetSchema";
        httpMethod = "post";
        // Old value mappings are cleared. Each field element then becomes a row, and key_fid is
        // read from the table's original section so that processRow can compare every field id
        // against it.
        request.getValues().clear();
        request.setRowPath("/qdbapi/table/fields/field");
        request.setBody(xmlParams.toString());
        request.put("key_fid", "/qdbapi/table/original/key_fid");
    }

    @Override
    public void finish() throws DriverException {
        boolean isReport = StringUtils.toBoolean(this.currentTable.getAttribute("other:isReport"), false);
        // Example: a field Street whose id is listed by composite field Address becomes
        // Address_Street before sanitizing and de-duplication.
        for (FieldInfo meta : fields) {
            String fieldName = meta.getName();
            String id = meta.getAttributes().get("other:fieldId");
            if (compositeLabels.containsKey(id)) {
                fieldName = compositeLabels.get(id) + "_" + fieldName;
            }
            meta.setName(StringUtils.makeUnique(usedFieldNames, StringUtils.sanitizeName(fieldName), true));
            if (!isReport) {
                // Only non-report tables are given the list of supported filter operators.
                meta.setAttribute("other:supportedoperators", "=,!=,<,>,<=,>=,IN,CONTAINS");
            }
        }
        super.finish();
    }

    @Override
    public void postProcessField(FieldInfo meta) throws DriverException {
        // A datetime field whose role is modified is marked as the time-check column and as
        // orderable by it.
        if (StringUtils.isEqual(meta.getProperty("other:role"), "modified") &&
                StringUtils.isEqual(meta.getDataType(), "datetime")) {
            fieldOptions.set("other:isTimeCheckColumn", "true");
            fieldOptions.set("other:canOrderTimeCheckColumn", "true");
        }
        // Exact match of the field's current name against the standard column set.
        boolean isStandard = standardColumns.contains(meta.getName());
        fieldOptions.set("IsStandardColumn", StringUtils.toText(isStandard));
        super.postProcessField(meta);
    }

    @Override
    public void processRow(ResponseRow fieldNode) throws DriverException {
        String typeName = fieldNode.getValue("field_type");
        // Field type decides first, and base type only when the field type has no rule of its own.
        String javaType = mapFieldType(typeName, fieldNode.getValue("base_type"));
        FieldInfo meta = new FieldInfo(fieldNode.getValue("label"));
        // A field is the key when its id equals key_fid, which the row mapping set in
        // prepareRequest supplies.
        meta.setKey(StringUtils.isEqual(fieldNode.getValue("id"), fieldNode.getValue("key_fid")));
        meta.setDataType(javaType);
        meta.setHelp(fieldNode.getValue("fieldhelp"));
        meta.setCategory(this.currentTable.getCategory());
        meta.setAttribute("TableName", tableName);
        meta.setAttribute("other:fieldId", fieldNode.getValue("id"));
        meta.setAttribute("other:fieldType", typeName);
        meta.setAttribute("IsRequired", fieldNode.getValue("required"));
        // IsUnique is set only for a non-blank value, while IsRequired is copied even when blank.
        if (!StringUtils.isBlank(fieldNode.getValue("unique"))) {
            meta.setAttribute("IsUnique", fieldNode.getValue("unique"));
        }
        // A role wins; otherwise the field is insertable and updateable only when there is no mode
        // and its type is not in readOnlyTypes.
        if (!StringUtils.isBlank(fieldNode.getValue("role"))) {
            meta.setAttribute("other:role", fieldNode.getValue("role"));
        } else if (!isReadOnly(typeName, fieldNode.getValue("mode"))) {
            meta.setAttribute("IsInsertable", "true");
            meta.setAttribute("IsUpdateable", "true");
        }
        // Example: choices Red, Green and Blue are joined as Red,Green,Blue. A field without
        // choices leaves choices untouched.
        if (fieldNode.countValues("choices.choice") != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i < fieldNode.countValues("choices.choice"); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(fieldNode.getValue("choices.choice", i));
            }
            meta.choices = sb.toString();
        }
        fields.add(meta);
        // Each id listed under compositefields is mapped to this field's label; a later composite
        // that lists the same id overwrites the earlier one.
        for (int i=0; i < fieldNode.countValues("compositefields.compositefield.id"); i++) {
            compositeLabels.put(fieldNode.getValue("compositefields.compositefield.id", i), fieldNode.getValue("label"));
        }
    }

    /**
     * Date, TimeStamp and TimeOfDay map to date kinds and RecordId to double. Otherwise a float
     * base type becomes double and a Text base type becomes string, and any other base type, null
     * included, is returned as is.
     */
    private String mapFieldType(String fieldType, String baseType) {
        if (StringUtils.isEqual(fieldType, "Date")) {
            return "date";
        } else if (StringUtils.isEqual(fieldType, "TimeStamp")) {
            return "datetime";
        } else if (StringUtils.isEqual(fieldType, "TimeOfDay")) {
            return "time";
        } else if (StringUtils.isEqual(fieldType, "RecordId")) {
            return "double";
        } else if (StringUtils.isEqual(baseType, "float")) {
            return "double";
        } else if (StringUtils.isEqual(baseType, "Text")) {
            return "string";
        } else {
            return baseType;
        }
    }

    /**
     * Any non-blank mode makes the field read-only, whatever its type.
     */
    private boolean isReadOnly(String fieldType, String mode) {
        return !StringUtils.isBlank(mode) || StringUtils.contains(readOnlyTypes, fieldType, true);
    }

    private void addStandardColumnNames() {
        standardColumns.add("Date_Created");
        standardColumns.add("Date_Modified");
        standardColumns.add("Record_ID_");
        standardColumns.add("Record_Owner");
        standardColumns.add("Last_Modified_By");
    }
}
