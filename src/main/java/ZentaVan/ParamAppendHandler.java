package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>This remote command handles appending data to the internal storage
 * for parameters.</p>
 */
final class ParamAppendHandler extends CommandHandler {
	// Private fields.
	private final StatementStore statements;
	/**
	 * <p>ParamAppendHandler constructor.</p>
	 * @param client The client.
	 * @param options The server's shared options.
	 * @param statements The temporary storage for statements.
	 */
	public ParamAppendHandler(ClientConnection client, ExecutionOptions options,
		StatementStore statements) {
		super(client, options);
		// Copy arguments.
		this.statements = statements;
	}
	/**
	 * <p>Appends the data to the internal storage of the
	 * parameters.</p>
	 * @throws  DriverException If a SQL exception occurs.
	 */
	@Override
	public CommandResult execute(
		Command command) throws Exception {
	    // TRACE
		log.write(2, session.getConnectionId(), Command.nameOf(command.getOpcode())
			+ " " + command.getParameterIndex());
		// Get the prepared statement.
		PreparedMetadata pstatement = statements.find(command.getStatementId());
		if (pstatement == null) {
		    throw ErrorMessages.create(new ErrorMessage(Messages.localize("No prepared SQL statement.")));
		}
		// Get the blob.
		int paramIndex = (int)command.getParameterIndex();
		byte[] dataBytes = command.getData();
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
