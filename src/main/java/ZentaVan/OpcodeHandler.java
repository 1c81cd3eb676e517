package ZentaVan;

/**
 * Answers one client command: with a step that writes the reply, or an empty result.
 */
interface OpcodeHandler {
  EmptyBase execute(Command command) throws Exception;
}
