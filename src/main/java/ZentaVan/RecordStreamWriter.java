/*
 * Sends a result set to a client in the MySQL wire format: a header with the column count, one
 * field packet per column, an EOF packet, the row packets and a closing EOF. run turns a
 * DriverException into a listener notice plus an error response and rethrows any other failure as
 * RuntimeException. It closes the source in every case. Rows are either streamed with next() or
 * read by index from a buffered source, and rowCount tracks how many were written.
 */
package ZentaVan;

import java.nio.charset.Charset;

final class RecordStreamWriter extends ProtocolStep {

   private final ResultSource source;
   private final boolean moreResults;
   private final SessionListener listener;
   private long rowCount;


   public RecordStreamWriter(SessionListener listener, ProtocolSession session, ResultSource source, boolean moreResults) {
      super(session);
      this.listener = listener;
      this.source = source;
      this.moreResults = moreResults;
      this.rowCount = 0L;
   }

   @Override
   public void run() throws RuntimeException {
      try {
         this.writeResults(this.source, this.moreResults, this.session.getCharset());
      } catch (DriverException e) {
         if(this.listener != null) {
            this.listener.onError(0, this.session.getConnectionId(), StringUtils.getMessage(e));
         }

         (new WriteErrorStep(this.session, SqlError.GENERAL_ERROR.withMessage(StringUtils.getMessage(e)))).run();
      } catch (Exception e) {
         throw new RuntimeException(StringUtils.getMessage(e), e);
      } finally {
         // Closing here runs after success, after the error response, and when an exception is
         // rethrown.
         this.source.close();
      }

   }

   protected void writeResults(ResultSource source, boolean moreResults, Charset charset) throws Exception {
      Exception error = null;
      ByteSink output = this.session.getOutput();
      PacketWriter buffer = new PacketWriter();
      byte[] packet = MysqlPackets.writeResultSetHeader(buffer, this.session.getSequenceId(), source.getColumnCount(), null);
      output.write(packet, 0, packet.length);
      // One PacketWriter is reused for every packet, so it is reset after each write.
      buffer.reset();
      MysqlPackets.StringBufferWriter writer = new MysqlPackets.StringBufferWriter(charset);

      for(int i = 0; i < source.getColumnCount(); ++i) {
         ColumnInfo column = source.getColumn(i);
         String tableName = source.getTableName();
         // Per-column table names from metadata take priority over the source's single table name.
         if(source.hasMetadata()) {
            tableName = source.getMetadata().getColumns()[i].getTable();
         }

         packet = MysqlPackets.writeFieldPacket(buffer, this.session.getSequenceId(), column, tableName, false, charset);
         output.write(packet, 0, packet.length);
         buffer.reset();
      }

      packet = MysqlPackets.writeEofPacket(buffer, this.session.getSequenceId(), 0, 0, moreResults);
      output.write(packet, 0, packet.length);
      buffer.reset();
      int packetSize = this.session.getMaxPacketSize();
      RowPacket row = new RowPacket(packetSize, this.session);
      if(source.isStreaming()) {
         // Stops early if the session closes mid-stream.
         while(this.session.isOpen() && source.next()) {
            row.begin(this.session.getSequenceId());

            try {
               MysqlPackets.writeRowValues(row, source, -1, charset, writer);
            } catch (Exception e) {
               if(this.listener != null) {
                  this.listener.onError(0, this.session.getConnectionId(), StringUtils.getMessage(e));
               }

               error = e;
               break;
            } finally {
               // The row buffer is written and counted even when filling it failed, before the
               // loop breaks.
               output.write(row.getBuffer(), 0, row.getLength());
               row.reset();
               ++this.rowCount;
            }
         }
      } else {
         // Buffered rows are read by index, and any exception here propagates to run.
         for(int i = 0; i < source.getRowCount(); ++i) {
            row.begin(this.session.getSequenceId());
            MysqlPackets.writeRowValues(row, source, i, charset);
            output.write(row.getBuffer(), 0, row.getLength());
            row.reset();
         }

         this.rowCount = source.getRowCount();
      }

      // A failed streamed row adds an error packet with code 1049 and state 42000, and the closing
      // EOF is still sent after it.
      if(error != null) {
         packet = MysqlPackets.writeErrorPacket(this.session.getSequenceId(), new SqlError(1049, "42000", StringUtils.getMessage(error)), this.session.getCharset());
         output.write(packet, 0, packet.length);
      }

      packet = MysqlPackets.writeEofPacket(buffer, this.session.getSequenceId(), 0, 0, moreResults);
      output.write(packet, 0, packet.length);
   }

   @Override
   public long getRowCount() {
      return this.rowCount;
   }
}
