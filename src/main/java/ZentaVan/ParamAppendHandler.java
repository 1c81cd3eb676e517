package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>This remote command handles appending data to the internal storage
 * for parameters.</p>
 */
final class ParamAppendHandler extends RemoteCommand {
	// Private fields.
	private final StatementStore statements;
	/**
	 * <p>ParamAppendHandler constructor.</p>
	 * @param context The command context.
	 * @param dataExchangePort The result data exchange port.
	 * @param statements The temporary storage for statements.
	 */
	public ParamAppendHandler(CommandContext context, DataExchangePort dataExchangePort,
		StatementStore statements) {
		super(context, dataExchangePort);
		// Copy arguments.
		this.statements = statements;
	}
	/**
	 * <p>Appends the data to the internal storage of the
	 * parameters.</p>
	 * @throws  SQLException2 If a SQL exception occurs.
	 */
	@Override
	public CommandResult appendBlobChunk(
		DataChunk dataChunk) throws Exception {
	    // TRACE
		context.trace(2, port.getName(), DataChunk.stateName(dataChunk.getState())
			+ " " + dataChunk.getParameterIndex());
		// Get the prepared statement.
		PreparedStatementInfo pstatement = statements.find(dataChunk.getParameterIndex());
		// The parameter index also serves as the key for finding the prepared statement.
		if (pstatement == null) {
		    throw Errors.wrap(new ErrorDetail(Messages.get("No prepared SQL statement.")));
		}
		// Get the blob.
		int paramIndex = (int)dataChunk.getParameterIndex();
		byte[] dataBytes = dataChunk.getData();
        // An index outside the parameter range or a null chunk is ignored, and an empty result is
        // still returned.
        if (paramIndex > -1 && paramIndex < pstatement.parameterTypes.length
            && dataBytes != null) {
	        // Write the data.
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        try {
				// Chunks accumulate: 3 stored bytes plus a 4-byte chunk give a 7-byte value.
				byte[] currentValue = (byte[])pstatement.parameterValues[paramIndex];
				if (currentValue != null)
				    os.write(currentValue);
				os.write(dataBytes);
				pstatement.parameterValues[paramIndex] = os.toByteArray();
			} finally {
				// Closing a ByteArrayOutputStream has no effect, so a failure here is ignored.
				try {os.close();} catch(IOException eio) {}
			}
		}
        return new EmptyResult();
	}
}
