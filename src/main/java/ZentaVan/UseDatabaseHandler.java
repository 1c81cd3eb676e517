/*
 * Handles a change-database command: it logs the request, then switches the session's database or
 * replies with an error.
 */
package ZentaVan;

final class UseDatabaseHandler extends CommandHandler {
    public UseDatabaseHandler(ClientConnection client, ExecutionOptions options) {
        super(client, options);
    }

    @Override
    public CommandResult execute(Command command) throws Exception {
        log.write(2, session.getConnectionId(), Command.nameOf(command.getOpcode()) + " " + command.getArgument());
        // On success the name is resolved through the server catalog before being stored, and the
        // reply is an OK packet with zero counts.
        if (this.session.hasDatabase(command.getArgument())) {
            session.getState().database = this.session.getServer().catalog.resolve(command.getArgument());
            return new WriteOkStep(session, new OkPacket(0, 0, 0, Messages.localize("Database Changed.")), false);
        }
        String err = Messages.format("Unknown database '{0}'.", new Object[] {command.getArgument()});
        log.write(0, session.getConnectionId(), err);
        // Unknown names get error 1049 with SQL state 42000, after being logged at level 0.
        return new WriteErrorStep(session, new SqlError(1049, "42000", err));
    }
}
