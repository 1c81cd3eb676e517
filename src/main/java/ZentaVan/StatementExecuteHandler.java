/*
 * Binds the parameters of a COM_STMT_EXECUTE packet to a stored prepared statement and runs its
 * SQL on the client's database. Values sent earlier in chunks win over packet values, and types
 * sent once are kept for later executions. An update count is answered with OK, and anything else
 * with binary rows.
 */
package ZentaVan;

import java.nio.charset.Charset;

/**
 * COM_STMT_EXECUTE: runs a prepared statement with the parameter values of the packet (or sent
 * before in chunks) and answers with binary rows.
 */
final class StatementExecuteHandler extends CommandHandler {
  private final StatementStore statements;

  public StatementExecuteHandler(ClientConnection client, ExecutionOptions options, StatementStore statements) {
    super(client, options);
    this.statements = statements;
  }

  @Override
  public CommandResult execute(Command command) throws Exception {
    PreparedMetadata statement = statements.require(command.getStatementId());
    log.write(2, session.getConnectionId(), Command.nameOf(command.getOpcode()) + " " + statement.sql);
    int count = statement.getParameterCount();
    PacketReader in = new PacketReader(command.getData(), 9);
    ParameterList params = new ParameterList();
    if (count > 0) {
      // The null bitmap has one bit per parameter, rounded up to whole bytes: 10 parameters take 2
      // bytes, and parameter index 9 is null when bit 1 of byte 1 is set.
      byte[] nulls = in.readBytes((count + 7) / 8);
      // Without flag 1, the types stored by an earlier execution are used.
      if (in.readUnsignedByte() == 1) {
        for (int i = 0; i < count; i++) {
          statement.parameterTypes[i] = in.readUnsignedShort();
        }
      }
      for (int i = 0; i < count; i++) {
        Parameter parameter = new Parameter("p" + (i + 1), "VARCHAR");
        if (statement.parameterValues[i] != null) {
          parameter.setValue(new String((byte[]) statement.parameterValues[i], session.getCharset()));
        } else if ((nulls[i / 8] & 1 << i % 8) == 0) {
          // Only the low byte of the type picks the decoder, and a null parameter gets no value.
          parameter.setValue(read(in, (Integer) statement.parameterTypes[i] & 0xff, session.getCharset()));
        }
        params.put(i + 1, parameter);
      }
      // Clears the chunked values so they don't carry into the next execution.
      statement.parameterValues = new Object[count];
    }
    Result result = QueryHandler.database(client).executeSql(statement.sql, params);
    if (result.getUpdateCount() >= 0) {
      return new WriteOkStep(session, new OkPacket(result.getUpdateCount(), 0, 0, null), false);
    }
    return new RecordStreamWriter(log, session, BufferedRows.of("", result, true), false);
  }

  /** One value of the binary protocol by its MySQL type. */
  private static Object read(PacketReader in, int type, Charset charset) throws Exception {
    switch (type) {
      case 1:
        return (byte) in.readUnsignedByte();
      case 2: case 13:
        return (short) in.readUnsignedShort();
      case 3: case 9:
        return (int) in.readUnsignedInt();
      case 8:
        return in.readLong();
      case 4:
        return Float.intBitsToFloat((int) in.readUnsignedInt());
      case 5:
        return Double.longBitsToDouble(in.readLong());
      case 7: case 10: case 12:
        int length = in.readUnsignedByte();
        int[] parts = new int[6];
        // A length of 7 or more reads the date and the time, and 4 to 6 reads the date only; the
        // year takes two bytes and each other part one.
        for (int i = 0; i < 6 && i < (length >= 7 ? 6 : length >= 4 ? 3 : 0); i++) {
          parts[i] = i == 0 ? in.readUnsignedShort() : in.readUnsignedByte();
        }
        // The four bytes past length 7 are skipped, which drops fractions of a second.
        in.readBytes(length > 7 ? 4 : 0);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", parts[0], parts[1], parts[2], parts[3], parts[4], parts[5]);
      default:
        return MysqlPackets.readLengthEncodedString(in, charset);
    }
  }
}
