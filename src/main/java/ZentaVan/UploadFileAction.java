package ZentaVan;

import java.io.File;
import java.io.InputStream;

public class UploadFileAction extends QuickBaseWriter implements RequestAction, RowHandler{
	
	/**
	 * Execute the action
	 */
	@Override
	public void a(RequestContext q)throws SQLException2
	{
		b(q);
		l.b(n.a("constraintType"), "UploadFile");
		
		//Process data from Request Context
		String fileName = q.c("FileName");
		String localfile = q.c("LocalFile");
		String rawData = q.c("FileData");
		InputStream rawStream =(InputStream)q.f("stream:content");
		String fieldName = q.c("FieldName");
		
		// LocalFile takes precedence: when it is set, FileData and the stream are ignored and the
		// bytes are read from disk instead.
		if(!ExceptionFormatter.H(localfile)) {
			l.b("diskio", "UploadFile");
			if(!ExceptionFormatter.o(localfile))
			{
				throw ErrorMessages.c("Could not locate the file specified in the LocalFile.");
			}
			if(ExceptionFormatter.H(fileName)) //fileName is not specified, then use the name of the file itself
			{
				// Without a FileName, the part after the last path separator is used; lastIndexOf
				// returns -1 when there is none, so the whole LocalFile becomes the name.
				fileName = localfile.substring(localfile.lastIndexOf(File.separator)+1 );
			}
			
			rawData = ExceptionFormatter.e(LocalFileLoader.b(q, localfile ,2));
		}else if(ExceptionFormatter.H(rawData) && !ExceptionFormatter.H(fileName) && rawStream != null) {
			rawData = ExceptionFormatter.e(ExceptionFormatter.a(rawStream));
		} else if(ExceptionFormatter.H(rawData) || ExceptionFormatter.H(fileName)) {
			 throw ErrorMessages.b("You must specify either the full file path in LocalFile, or FileData (Base64 encoded data)/Content(Input Stream) and the FileName.");
		}
		
		//Get fields' id
		s = ConnectionStringParser.a(l, null, q.c("SchemaName"), q.c("TableName"),
				false, false);	
		p = ConnectionStringParser.b((SessionContext) l, (String) null, q.c("SchemaName"), q.c("TableName"));

		// The field is looked up by name in the table's column list, so an unknown FieldName fails
		// here before any request is sent.
		a.a("/qdbapi/field@fid", p.a(fieldName).a("other:fieldId"));
		a.a("/qdbapi/field@filename", fileName);
		a.a("/qdbapi/field", rawData);
		a.a("/qdbapi/rid", q.c("RecordId"));
		o.c(a.toString());
		
		//Set URL and action
		o.ad(r + s.a("other:tableId") + "?a=API_UploadFile");
		o.a("post");
		o.b("/qdbapi/file_fields/field");
		a(y, n, this, o);
	}
	
	
	@Override
	public void a(DataRow dataRow)throws SQLException2{	
		
		// Only the returned url is reported; any earlier row values are cleared so the result
		// holds just Success and URL.
		String fileId = dataRow.a("url"); //If file upload is succesful, a url value is returned.
		
		k.e().c().clear();
		k.e().d().clear();
		k.e().a("Success", "true");
		k.e().a("URL", fileId);
		k.f();
		
		}

	@Override
	public String a() {
		return null;
	}
	
	
}
