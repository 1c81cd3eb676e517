package ZentaVan;

import java.nio.charset.StandardCharsets;

/**
 * One client command: the COM_* byte and the bytes that follow it.
 */
final class Command {
  /**
   * Indexed by opcode, e.g. index 3 is COM_QUERY and index 24 is COM_STMT_SEND_LONG_DATA.
   */
  private static final String[] NAMES = {"COM_SLEEP", "COM_QUIT", "COM_INIT_DB", "COM_QUERY", "COM_FIELD_LIST",
      "COM_CREATE_DB", "COM_DROP_DB", "COM_REFRESH", "COM_SHUTDOWN", "COM_STATISTICS", "COM_PROCESS_INFO",
      "COM_CONNECT", "COM_PROCESS_KILL", "COM_DEBUG", "COM_PING", "COM_TIME", "COM_DELAYED_INSERT",
      "COM_CHANGE_USER", "COM_BINLOG_DUMP", "COM_TABLE_DUMP", "COM_CONNECT_OUT", "COM_REGISTER_SLAVE",
      "COM_STMT_PREPARE", "COM_STMT_EXECUTE", "COM_STMT_SEND_LONG_DATA", "COM_STMT_CLOSE", "COM_STMT_RESET",
      "COM_SET_OPTION", "COM_STMT_FETCH"};
  private final int opcode;
  private final byte[] body;

  public Command(int opcode, byte[] body) {
    this.opcode = opcode;
    this.body = body;
  }

  public int getOpcode() {
    return opcode;
  }

  public static String nameOf(int opcode) {
    // Opcodes outside the table get a numeric name, e.g. 40 gives COM_40.
    return opcode >= 0 && opcode < NAMES.length ? NAMES[opcode] : "COM_" + opcode;
  }

  /** The body as text: a database name, a statement, a table name. */
  public String getArgument() {
    int end = body.length;
    // Trailing zero bytes are dropped, so "db" followed by a NUL reads as "db".
    while (end > 0 && body[end - 1] == 0) {
      end--;
    }
    return new String(body, 0, end, StandardCharsets.UTF_8);
  }

  /** The statement id that starts the body of the COM_STMT_* commands. */
  public long getStatementId() {
    return new PacketReader(body, 0).readUnsignedInt();
  }

  /** The parameter of COM_STMT_SEND_LONG_DATA, after the statement id. */
  public long getParameterIndex() {
    // The parameter index is the two bytes after the four-byte statement id.
    return new PacketReader(body, 4).readUnsignedShort();
  }

  /** The chunk of COM_STMT_SEND_LONG_DATA; the whole body for the other commands. */
  public byte[] getData() {
    // Skips the 4-byte statement id and the 2-byte parameter index.
    return opcode == 24 ? java.util.Arrays.copyOfRange(body, 6, body.length) : body;
  }
}
