package ZentaVan;

import java.util.Hashtable;

/**
  * Caches the table's field catalog to write a header before the first row.
  */
public class TableNameTransform extends ResultTransform {

	private FieldCatalog schemaTable = new FieldCatalog();
	private Hashtable fieldIdMap;
	
	private boolean written;
	private SelectStatement query;
	
	@Override
	public void init(RequestContext context) throws DriverException {
		
		String tableName = context.getString("transform:tableName");
		this.query = (SelectStatement) context.getAttribute("query");
		// The field catalog is loaded once per transform, using the table name passed under the
		// "transform:tableName" key.
		schemaTable = MetadataHelper.getFieldCatalog(context, tableName);
				
		fieldIdMap = new Hashtable();				
		// This is reset on each init so a reused transform writes its header again for the next
		// result.
		written = false;		
		
		
	}
	
	@Override
	public void transform(ResultRow result) throws DriverException {

		// write the header before the first body line
		if(!written){
			// The header fills fieldIdMap, which writeRow then reads, so the header must be
			// written first.
			MetadataHelper.writeHeader(result.getOutput(), schemaTable, query.getSelectList(), fieldIdMap);			
			written = true;
		}					
		
		MetadataHelper.writeRow(result.getOutput(), result.getValues(), fieldIdMap);
	}
		
}
