/*
 * Answers a schema listing request with a result set of the schemas matching schemaPattern in
 * catalog, using the columns from ColumnLayouts.schemaColumns(false).
 */
package ZentaVan;

import java.util.Vector;

final class SchemaListingHandler extends MetadataHandler {

    public CommandResult execute() throws Exception {
        ColumnInfo[] nameAndCollation = ColumnLayouts.schemaColumns(false);
        Vector rows = SchemaLister.list(session, catalog, schemaPattern);
        return new ResultSetStep(session, nameAndCollation, rows);
    }
}
