/*
 * Uploads a file into a record's file field through the API_UploadFile call. execute checks
 * permissions, takes the content from a local file, Base64 text or an input stream, and looks up
 * the table and field ids. It then builds the XML request and sends it with itself as row handler.
 * processRow turns each returned file field into an output row holding Success and the returned
 * URL.
 */
package ZentaVan;

import java.io.File;
import java.io.InputStream;

public class UploadFileAction extends QuickbaseXmlProvider implements StatementHandler, RowHandler{
	
	/**
	 * Execute the action
	 */
	@Override
	public void execute(RequestContext context)throws DriverException
	{
		prepare(context);
		connectionInfo.checkPermission(properties.get("constraintType"), "UploadFile");
		
		//Process data from Request Context
		String fileName = context.getString("FileName");
		String localfile = context.getString("LocalFile");
		String rawData = context.getString("FileData");
		InputStream rawStream =(InputStream)context.getAttribute("stream:content");
		String fieldName = context.getString("FieldName");
		
		// A LocalFile takes precedence over FileData and the stream and needs the extra diskio
		// permission; its contents replace any FileData.
		if(!StringUtils.isEmpty(localfile)) {
			connectionInfo.checkPermission("diskio", "UploadFile");
			if(!StringUtils.fileExists(localfile))
			{
				throw ErrorMessages.error("Could not locate the file specified in the LocalFile.");
			}
			if(StringUtils.isEmpty(fileName)) //fileName is not specified, then use the name of the file itself
			{
				// Keeps the text after the last separator, so /tmp/a.pdf gives a.pdf on Unix; with
				// no separator the whole path is kept.
				fileName = localfile.substring(localfile.lastIndexOf(File.separator)+1 );
			}
			
			rawData = StringUtils.toBase64(LocalFileLoader.read(context, localfile, 2));
		}else if(StringUtils.isEmpty(rawData) && !StringUtils.isEmpty(fileName) && rawStream != null) {
			// The stream is read only when FileData is empty and a FileName is given.
			rawData = StringUtils.toBase64(StringUtils.readAll(rawStream));
		} else if(StringUtils.isEmpty(rawData) || StringUtils.isEmpty(fileName)) {
			 throw ErrorMessages.error("You must specify either the full file path in LocalFile, or FileData (Base64 encoded data)/Content(Input Stream) and the FileName.");
		}
		
		//Get fields' id
		currentTable = MetadataHelper.findTable(connectionInfo, null, context.getString("SchemaName"), context.getString("TableName"),
				false, false);	
		columns = MetadataHelper.getFieldCatalog(connectionInfo, null, context.getString("SchemaName"), context.getString("TableName"));

		// The field id comes from the catalog entry for FieldName, so FieldName must name a column
		// of the table.
		xmlParams.set("/qdbapi/field@fid", columns.getField(fieldName).getProperty("other:fieldId"));
		xmlParams.set("/qdbapi/field@filename", fileName);
		xmlParams.set("/qdbapi/field", rawData);
		xmlParams.set("/qdbapi/rid", context.getString("RecordId"));
		request.setBody(xmlParams.toString());
		
		//Set URL and action
		request.setUrl(baseUrl + currentTable.getAttribute("other:tableId") + "?a=API_UploadFile");
		request.setMethod("post");
		request.setRowPath("/qdbapi/file_fields/field");
		send(httpClient, connection, this, request);
	}
	
	
	@Override
	public void processRow(ResponseRow dataRow)throws DriverException{	
		
		String url = dataRow.getValue("url"); //If file upload is succesful, a url value is returned.
		
		output.currentRow().keySet().clear();
		output.currentRow().values().clear();
		output.currentRow().put("Success", "true");
		output.currentRow().put("URL", url);
		output.commitRow();
		
		}

	@Override
	public String getResponsePath() {
		return null;
	}
	
	
}
