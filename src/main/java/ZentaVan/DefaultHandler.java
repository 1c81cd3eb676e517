package ZentaVan;

/**
 * Answers the commands without a handler of their own: COM_PING, COM_SET_OPTION and
 * COM_RESET_CONNECTION with OK, the rest with error 1047 (unknown command).
 */
final class DefaultHandler extends CommandHandler {
  public DefaultHandler(ClientConnection client, ExecutionOptions options) {
    super(client, options);
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    int opcode = command.getOpcode();
    // Opcodes 14, 27 and 31 are COM_PING, COM_SET_OPTION and COM_RESET_CONNECTION; these are
    // acknowledged without doing anything.
    if (opcode == 14 || opcode == 27 || opcode == 31) {
      return new WriteOkStep(session, new OkPacket(0, 0, 0, ""), false);
    }
    log.write(1, session.getConnectionId(), "Unsupported command " + Command.nameOf(opcode));
    // SQLSTATE 08S01 goes with error 1047.
    return new WriteErrorStep(session, new SqlError(1047, "08S01", "Unknown command " + Command.nameOf(opcode) + "."));
  }
}
