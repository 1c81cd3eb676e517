package ZentaVan;

/**
 * Classes implementing this interface should be able to write
 * report information.
 * 
 */
public interface ReportWriter {
	/**
	 * Writes a text value.
	 * @param val
	 * @param lineNo
	 * @param colPos
	 */
	public void writeTextAt(
			String val, int lineNo, String colPos);
	/**
	 * Writes the Record Data.
	 */
	abstract public void writeRecord(
			String catalog, 
			String schema, 
			boolean alias_provided,
			long firstDescriptor, 
			String tableName);
	/**
	 * Begins a row.
	 * @param ix
	 */
	abstract public void beginRow(int ix);
	/**
	 * Writes Column Data.
	 * @param ix
	 * @param value
	 */
	abstract public void writeCell(
			int ix,
			String value);

	/**
	 * Writes an attribute value for column ix.
	 */
	abstract public void writeAttribute(
			int ix,
			String variable);
	/**
	 * Writes Blob, Varbin, Text, and other large data.
	 *   
	 * @param data
	 * @param schema
	 * @param tableName
	 * @param columnName
	 * @param specialTypes
	 */
	public void writeBinary(
			byte[] data,
			String schema, 
			String tableName, 
			String columnName, 
			boolean[]specialTypes);

	public void writeComment(String comment);

	/**
	 * Ends the row.
	 * @param ix
	 */
	public void endRow(int ix);
	
	/**
	 * Writes length bytes of value at the given offset for a row, for data written in pieces.
	 */
	public void writeBlock(int rowIndex, long offset, int length, byte[] value);
	
}
