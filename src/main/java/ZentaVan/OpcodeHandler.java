package ZentaVan;

/**
 * Answers one client command: with a step that writes the reply, or an empty result.
 */
interface OpcodeHandler {
  /**
   * A failure is thrown to the caller rather than given as a result.
   */
  CommandResult execute(Command command) throws Exception;
}
