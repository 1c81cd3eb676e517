package ZentaVan;

/**
 * The result of a command that has no reply (COM_QUIT, COM_STMT_CLOSE, COM_STMT_SEND_LONG_DATA).
 */
final class EmptyResult extends CommandResult {
}
