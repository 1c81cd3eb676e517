/*
 * Builds and parses MySQL client/server protocol packets. Each writer fills a PacketWriter with a
 * payload and passes it to wrapPacket, which puts a 3-byte length and the sequence byte in front.
 * The multi-packet writers join several wrapped packets, raise the sequence by one for each
 * packet, and reset one shared PacketWriter after each wrap. Length-encoded integers and strings
 * are the common parts for both reading and writing. Row values are written in text or binary
 * form, whichever the row source uses. StringBufferWriter collects a string's encoded bytes so
 * they can be written with a length prefix.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

class MysqlPackets
{
    public static int maxPacketSize = 0x400000; // 4 MiB

    /**
     * The payload is the 0xFE marker, the plugin name with a zero terminator, the auth data, then
     * one more zero byte. Any failure, including a null authData, is replaced by one generic
     * localized error, and the first exception is not passed on.
     */
    public static byte[] writeAuthSwitchRequest(byte sequence, byte[] authData, String plugin)
        throws Exception
    {
        PacketWriter packet = new PacketWriter();
        try {
            // Auth switch request packet
            packet.writeByte(0xFE); // 0xFE value
            writeNullTerminatedString(packet, plugin, ProtocolConstants.CHARSET);
            packet.writeSlice(authData, 0, authData.length);
            packet.writeByte(0);
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            throw ErrorMessages.create(
                new ErrorMessage(Messages.localize("Error creating auth switch request packet.")));
        }
    } // writeAuthSwitchRequest()

    public static byte[] writeOkPacket(byte sequence, int affectedRows, int lastInsertId,
                                       int warningCount, String message, boolean moreResults,
                                       Charset charset)
    {
        PacketWriter packet = new PacketWriter();
        try {
            // The zero header is written as a length-encoded integer, so it takes one byte.
            // Affected rows and last insert id follow, each as a length-encoded integer.
            writeLengthEncodedInteger(packet, 0x00);
            writeLengthEncodedInteger(packet, affectedRows);
            writeLengthEncodedInteger(packet, lastInsertId);
            // The base status is 0x02; when moreResults is set, 0x08 is added with OR, giving
            // 0x0A.
            int status = 0x02;
            if (moreResults) {
                status |= 0x08;
            } // if
            packet.writeShort(status); // Status flags
            packet.writeShort(warningCount); // Warning count
            // A null message is replaced by a summary, e.g. 5 affected rows and 1 warning give
            // "Records: 5 Warnings: 1".
            if (message == null) {
                message = String.format("Records: %d Warnings: %d", affectedRows, warningCount);
            } // if
            writeLengthEncodedString(packet, message, charset);
            // If any step fails, the catch returns a fixed ready-made packet instead of throwing,
            // so callers always get bytes back.
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            // Default
            return new byte[]
            {
                0x07, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00
            };
        } // catch
    } // writeOkPacket()

    /**
     * The payload is 0xFF, a two-byte error code, the '#' byte (35), then the SQL state and the
     * message, each through writeString. As in writeOkPacket, a failure returns a fixed ready-made
     * packet.
     */
    public static byte[] writeErrorPacket(byte sequence, SqlError error, Charset charset)
    {
        PacketWriter packet = new PacketWriter();
        try {
            packet.writeByte(0xff); // Header

            packet.writeShort(error.getErrorCode()); // Error code

            packet.writeByte(35);  // #

            packet.writeString(error.getSqlState(), charset); // SQL State

            packet.writeString(error.getMessage(), charset); // Error message
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            // Default
            return new byte[]
            {
                0x0a, 0x00, 0x00, 0x01, (byte)0xff, 0x17, 0x04, '#', '0', '8', 'S', '0', '1', '\0'
            };
        } // catch
    } // writeErrorPacket()

    /**
     * Writes into the caller's PacketWriter, and wrapPacket takes all of its content, so the
     * writer must be empty or reset. Otherwise earlier bytes end up in this EOF payload.
     */
    public static byte[] writeEofPacket(PacketWriter packet, byte sequence, int warningCount, int status,
                                        boolean moreResults)
        throws DriverException
    {
        try {
            packet.writeByte(0xfe);
            packet.writeShort(warningCount);
            if (moreResults) {
                status |= 0x08;
            } // if
            packet.writeShort(status);
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrapWith(e, new ErrorMessage(Messages.localize("Error creating EOF packet.")));
        } // catch
    } // writeEofPacket()

    /**
     * Passes a null converter, so text values are written with writeLengthEncodedString.
     */
    public static void writeRowValues(PacketWriter packet, ResultSource pRow,
                                      int pRowNumber, Charset charset)
        throws Exception
    {
        writeRowValues(packet, pRow, pRowNumber, charset, null);
    } // writeRowValues()


    /**
     * Binary rows start with a 0x00 header and a null bitmap, and then each column goes through
     * BinaryValueWriter. Text rows write each column as a length-encoded string or as the 0xFB
     * null marker. Nothing is wrapped here, so the caller must call wrapPacket afterwards.
     */
    public static void writeRowValues(PacketWriter packet, ResultSource pRow,
                                      int pRowNumber, Charset charset,
                                      StringBufferWriter convert)
        throws Exception
    {
        // The first two bits of the bitmap are kept clear, so column c uses bit c + 2.
        int offset = 2; // NULL flags have an offset of 2
        boolean isBinaryResultSet = pRow.isBinary();
        int columns = pRow.getColumnCount();
        // bitmap of all columns with null values in it
        int bitmapSize = (columns + 7 + offset) / 8;
        // bitmapSize rounds up to whole bytes, e.g. 10 columns need (10 + 7 + 2) / 8 = 2 bytes.
        // The bitmap is built only for binary rows.
        byte[] nullsBitMap = null;
        if (isBinaryResultSet) {
            nullsBitMap = new byte[bitmapSize];
            packet.writeByte(0x00); // Packet Header
        } // if

        for (int colIndex = 0; colIndex < columns; colIndex++) {
            if (isBinaryResultSet) {
                if (pRow.getValue(colIndex) == null) {
                    // Set nullsBitMap data
                    // bit positions start at offset 2
                    int bmpIdx = (colIndex + offset) / 8;
                    // Example: column 7 goes to byte (7 + 2) / 8 = 1, bit (7 + 2) % 8 = 1, so the
                    // mask is 0x02.
                    int bitPos = (colIndex + offset) % 8;
                    nullsBitMap[bmpIdx] |= (byte)(1 << bitPos);
                } // if
            } // if

        } // for

        // The first loop must finish before this line, because the bitmap goes in front of all
        // column values.
        if (isBinaryResultSet) {
            packet.writeBytes(nullsBitMap);
        } // if

        for (int colIndex = 0; colIndex < columns; colIndex++) {
            ColumnInfo columnInfo = pRow.getColumn(colIndex); // getting the column information from the row's metadata

            // But only for binary encoded results
            if (isBinaryResultSet) {
                // The writer gets the whole row and the column index, so it reads the value
                // itself.
                BinaryValueWriter.write(columnInfo.getType(), packet, charset, colIndex, pRow);
            } // if
            else {
                // When the row number is -1 and the column type is 252, the value is taken as a
                // raw byte array and written with a length prefix and no charset encoding; a null
                // array becomes the 0xFB marker.
                if (pRowNumber == -1 && columnInfo.getType() == 252) {
                    byte[] pData = (byte[])pRow.getValue(colIndex);

                    if (pData != null) {
                        writeLengthEncodedInteger(packet, pData.length);
                        packet.writeBytes(pData);
                    } //if
                    else {
                        writeNullValue(packet);
                    } //else
                } //if
                else {
                    String pData = null;
                    try {
                        // Every other text column is read as a string for the given row number.
                        pData = pRow.getString(pRowNumber, colIndex); // fetching column data from the in-memory row
                    } //try
                    finally {
                        // Because this runs in finally, a getString that throws still leaves the
                        // 0xFB null marker in the packet before the exception goes on.
                        if (pData == null) {
                            writeNullValue(packet); // null value
                        } // if
                        else {
                            // A converter writes the value through its own encoder; without one,
                            // the charset passed in is used.
                            if (convert != null) {
                                convert.write(packet, pData); // write the data through the converter
                            } // if
                            else {
                                writeLengthEncodedString(packet, pData, charset); // write the data as a length-encoded string
                            } // else
                        } // else
                    } //finally
                } // else
            } // else
        } // for
    } // writeRowValues()

    /**
     * Writes the column count as a length-encoded integer, e.g. 3 columns give the single byte
     * 0x03. A second value is added only when reserved has exactly one element.
     */
    public static byte[] writeResultSetHeader(PacketWriter packet, byte sequence,
                                              int colCount, int[] reserved)
        throws DriverException
    {
        try {
            writeLengthEncodedInteger(packet, colCount);
            if (reserved != null && reserved.length == 1) {
                writeLengthEncodedInteger(packet, reserved[0]);
            } // if
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrapWith(e, new ErrorMessage(Messages.localize("Error creating result set header packet.")));
        }
    } // writeResultSetHeader()

    public static byte[] writeFieldsPackets(byte sequence, ColumnList columns,
                                            boolean moreResults, Charset charset,
                                            int flags)
        throws DriverException
    {
        PacketWriter result = new PacketWriter();
        PacketWriter packet = new PacketWriter();
        try {
            // Sequences go up by one per packet, e.g. a start of 2 with 3 columns gives field
            // packets 2, 3 and 4, then an EOF packet 5.
            for (int i = 0; i < columns.getColumnCount(); i++) {
                ColumnInfo colData = columns.getColumn(i);
                // Mysql shift the sequence number according to what has been written
                result.writeBytes(writeFieldPacket(packet, sequence++, colData, null, true, charset));
                // The reset is needed because writeFieldPacket wraps everything in the shared
                // writer; without it, each packet would also carry the columns written before it.
                packet.reset();
            } // for
            // The EOF packet has zero warnings and zero status, plus 0x08 when moreResults is set.
            result.writeBytes(writeEofPacket(packet, sequence++, 0, 0, moreResults));
            return result.toByteArray();
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrapWith(e, new ErrorMessage(Messages.localize("Error creating field packet.")));
        }
    } // writeFieldsPackets()

    // Represents metadata for each column
    // All fields are directly copied from the column info
    public static byte[] writeFieldPacket(PacketWriter packet, byte sequence, ColumnInfo columnInfo,
                                          String  defaultValue, boolean includeDefault,
                                          Charset charset)
        throws DriverException
    {
        try {
            // Writes six length-encoded strings: the fixed text "def", defaultValue, table,
            // original table, name and original name. Any null among them is written as an empty
            // string.
            writeLengthEncodedString(packet, "def", charset);
            writeLengthEncodedString(packet, defaultValue != null ? defaultValue : "", charset);
            writeLengthEncodedString(packet, columnInfo.getTable() != null ? columnInfo.getTable() : "", charset);
            writeLengthEncodedString(packet, columnInfo.getOriginalTable() != null ? columnInfo.getOriginalTable() : "", charset);
            writeLengthEncodedString(packet, columnInfo.getName() != null ? columnInfo.getName() : "", charset);
            writeLengthEncodedString(packet, columnInfo.getOriginalName() != null ? columnInfo.getOriginalName() : "", charset);

            // 12 is the byte count of the fixed part that follows: charset 2, length 4, type 1,
            // flags 2, decimals 1 and two zero bytes, 2 + 4 + 1 + 2 + 1 + 2 = 12.
            packet.writeByte(12); // Length of the fixed length fields
            packet.writeShort(columnInfo.getCharsetNumber());
            packet.writeInt(columnInfo.getLength());
            int fieldType = columnInfo.getType();
            // Type 16 is sent as 3; every other type is sent unchanged.
            if (fieldType == 16) {
                fieldType = 3;
            } // if
            packet.writeByte(fieldType);
            packet.writeShort(columnInfo.getFlags());
            packet.writeByte(columnInfo.getDecimals());
            packet.writeShort(0);

            // includeDefault adds a length of 1 and the single character '0'. writeFieldsPackets
            // passes true, writeMetadataPackets passes false.
            if (includeDefault) {
                packet.writeByte(1);
                packet.writeByte(0x30); // 0
            } // if
            return wrapPacket(packet, sequence);
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrapWith(e, new ErrorMessage(Messages.localize("Error creating field packet.")));
        }
    } // writeFieldPacket()

    public static byte[] writeMetadataPackets(byte sequence, PreparedMetadata metadata,
                                              boolean moreResults, Charset charset,
                                              int flags)
        throws DriverException
    {
        PacketWriter result = new PacketWriter();
        PacketWriter packet = new PacketWriter();
        byte mdSequence;
        try {
            // The first packet is 12 bytes: a zero byte, a 4-byte statement id, 2-byte column and
            // parameter counts, a zero byte and two more zero bytes.
            packet.writeByte(0);
            packet.writeInt(metadata.getStatementId());
            packet.writeShort(metadata.getColumnCount());
            packet.writeShort(metadata.getParameterCount());
            packet.writeByte(0);
            packet.writeShort(0);
            // Example: a start of 1 with 2 parameters and 3 columns gives the first packet 1,
            // parameters 2 and 3, EOF 4, columns 5 to 7 and EOF 8.
            mdSequence = sequence;
            result.writeBytes(wrapPacket(packet, mdSequence++));
            packet.reset();
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrap(e);
        }
        try {
            // Each block and its EOF packet are written only when its count is above zero, so a
            // statement with no parameters goes straight to the columns.
            if (metadata.getParameterCount() > 0) {
                for (int i = 0; i < metadata.getParameterCount(); i++) {
                    ColumnInfo columnInfo = metadata.getParameter(i);
                    result.writeBytes(writeFieldPacket(packet, mdSequence++, columnInfo, "", false, charset));
                    packet.reset();
                } // for
                result.writeBytes(writeEofPacket(packet, mdSequence++, 0, 0, moreResults));
                packet.reset();
            } // if
            if (metadata.getColumnCount() > 0) {
                for (int i = 0; i < metadata.getColumnCount(); i++) {
                    ColumnInfo columnInfo = metadata.getColumn(i);
                    result.writeBytes(writeFieldPacket(packet, mdSequence++, columnInfo, "", false, charset));
                    packet.reset();
                } // for
                result.writeBytes(writeEofPacket(packet, mdSequence++, 0, 0, moreResults));
            }
            return result.toByteArray();
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrap(e);
        }
    } // writeMetadataPackets()

    /**
     * Puts a 4-byte header in front of the writer's whole content: three length bytes, low byte
     * first, then the sequence. Only the low 24 bits of the length are kept, so the payload must
     * stay under 16,777,216 bytes.
     */
    public static byte[] wrapPacket(PacketWriter packet, byte sequence)
        throws DriverException
    {
        try {
            byte[] data = packet.toByteArray();
            int length = data.length;
            final int headerLength = 4;
            byte[] prefix = new byte[headerLength];

            // Example: a 300-byte payload gives 0x2C, 0x01 and 0x00.
            prefix[0] = (byte) (0xff & (length));
            prefix[1] = (byte) (0xff & (length >>> 8));
            prefix[2] = (byte) (0xff & (length >>> 16));
            prefix[3] = sequence;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // ByteArrayOutputStream writes to memory; the IOException catch is here only because
            // write(byte[]) declares it.
            try {
                bos.write(prefix);
                bos.write(data);
            } // try
            catch (IOException e) {
            } // catch
            return bos.toByteArray();
        } // try
        catch (Exception e) {
            throw ErrorMessages.wrapWith(e, new ErrorMessage("Cannot write bytes to the stream."));
        }
    } // wrapPacket()

    /**
     * Reads a length-encoded integer, then that many bytes decoded with charset, e.g. 0x03 'a' 'b'
     * 'c' gives "abc" and 0x00 gives an empty string.
     */
    public static String readLengthEncodedString(PacketReader reader, Charset charset)
        throws Exception
    {
        String result = null;
        // A 0xFB marker reads as -1, NULL, and gives null.
        int stringLength = (int)readLengthEncodedInteger(reader);
        if (stringLength >= 0) {
            result = reader.readString(stringLength, charset);
        } // if
        return result;
    } // readLengthEncodedString()

    // Reads a length-encoded integer; the first byte tells its format
    public static long readLengthEncodedInteger(PacketReader reader)
        throws IOException
    {
        // Below 0xFB the byte is the value; 0xFB is NULL, read as -1; 0xFC, 0xFD and 0xFE introduce
        // 2, 3 and 8 following bytes. 0xFF reads as 0.
        int firstByte = reader.readUnsignedByte();

        if (firstByte < 0xfb) {
            return firstByte;
        } // if
        else if (firstByte == 0xfb) {
            return -1;
        } // else if
        else if (firstByte == 0xfc) {
            return reader.readUnsignedShort();
        } // else if
        else if (firstByte == 0xfd) {
            return reader.readUnsignedInt24();
        } // else if
        else if (firstByte == 0xfe) {
            return reader.readLong();
        } // else if

        return 0;
    } // readLengthEncodedInteger()


    /**
     * The terminator is terminatorLength zero bytes in a row; a lone zero inside counts as data.
     * Reading also stops when the input runs out.
     */
    public static String readNullTerminatedString(PacketReader reader, Charset charset, int terminatorLength)
        throws IOException
    {
        boolean continueProcess = false;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        do {
            continueProcess = false;
            // When the input runs out, the loop ends and the bytes collected so far are decoded
            // without a terminator.
            if (reader.hasRemaining()) {
                int terminator = 0;
                int c = reader.readUnsignedByte();
                if (c == 0) {
                    // the terminator spans terminatorLength zero bytes
                    terminator = 1;
                    // With terminatorLength 1 or less this loop does not run, so a single zero
                    // ends the string.
                    for (int x = 1; x < terminatorLength; x++) {
                        // If the run of zeros breaks, the zeros read and the non-zero byte that
                        // ended the run are data.
                        int d = reader.readUnsignedByte();
                        if (d != 0) {
                            terminator = 0;
                            // new byte[x] supplies the x zeros read so far. Example with
                            // terminatorLength 2: 'a', 0, 'b' stores "a", a zero and "b", and
                            // reading goes on.
                            bos.write(new byte[x], 0, x);
                            bos.write(d);
                            break;
                        } // if
                    } // for
                    // The break leaves the do-while; the terminator bytes are used up but left out
                    // of the result.
                    if (terminator != 0) {
                        break;
                    } // if
                } // if
                else {
                    bos.write(c);
                }
                continueProcess = true;
            } // if
        } while(continueProcess);

        byte[] bytes = bos.toByteArray();
        return PacketReader.decode(bytes, 0, bytes.length, charset);
    } // readNullTerminatedString()

    /**
     * A null string becomes the 0xFB marker; anything else becomes its encoded bytes after a
     * length prefix, e.g. "def" gives 0x03 'd' 'e' 'f'. A null from encode becomes a
     * DriverException.
     */
    public static void writeLengthEncodedString(PacketWriter packet, String string, Charset charset)
        throws DriverException
    {
        try {
            if (string != null) {
                byte[] bytes = PacketWriter.encode(string, charset);

                if (bytes == null) {
                    throw ErrorMessages.create(new ErrorMessage("Cannot write bytes to the stream."));
                } // if

                writeLengthEncodedInteger(packet, bytes.length);
                packet.writeBytes(bytes);
            } // if
            else {
                packet.writeByte(0xfb);
            } // else
        } // try
        catch (IOException e) {
            throw ErrorMessages.wrap(e);
        }
    } // writeLengthEncodedString()

    // Writes the length as a length-encoded integer of 1, 3, 4 or 9 bytes
    public static void writeLengthEncodedInteger(PacketWriter packet, long length)
        throws IOException
    {
        // Examples: 250 takes one byte; 251 and 300 take 0xFC plus two bytes; 70000 takes 0xFD
        // plus three bytes; larger values take 0xFE plus eight bytes.
        if (length < 251L) {
            packet.writeByte((int)length);
        } // if
        else if (length < 0xffff) {
            packet.writeByte(0xfc);
            packet.writeShort((int)length);
        } // else if
        else if (length < 0xffffff) {
            packet.writeByte(0xfd);
            packet.writeInt24((int)length);
        } // else if
        else {
            packet.writeByte(0xfe);
            packet.writeLong(length);
        } // if
    } // writeLengthEncodedInteger()

    public static void writeNullTerminatedString(PacketWriter packet, String s, Charset charset)
        throws Exception
    {
        // The "\0" is added before encoding, so the charset encodes the terminator along with the
        // text.
        packet.writeString(s + "\0", charset);
    } // writeNullTerminatedString()

    public static byte[] defaultChallenge()
    {
        // Returns 8 random bytes, each in the range 1 to 127.
        return randomBytes(8);
    } // defaultChallenge()

    public static byte[] fullChallenge()
    {
        // Returns 12 random bytes, each in the range 1 to 127.
        return randomBytes(12);
    } // fullChallenge()

    public static boolean isCachingSha2Password(String pluginName) {
        // Case does not matter, and a null name gives false.
        return "caching_sha2_password".equalsIgnoreCase(pluginName);
    }

    /**
     * Returns Bytes with all bytes ranging from 1 to 127.
     *
     * @param len the number of random bytes.
     * @return the bytes.
     */
    private static byte[] randomBytes(final int len)
    {
        byte[] bytes = CryptoUtil.randomBytes(len);
        for (int i = 0; i < bytes.length; i++) {
            // Example: 0x80 masks to 0 and is then set to 1; 0xFF becomes 0x7F. No byte is ever
            // zero.
            bytes[i] = (byte)(0x7f & bytes[i]); // set bit 8 to 0 to only get positive byte value
            if (bytes[i] == 0) {
                bytes[i] = 1;
            } // if
        }
        return bytes;
    } // randomBytes()

    private static void writeNullValue(PacketWriter packet)
        throws IOException
    {
        // 0xFB is the same null marker that readLengthEncodedInteger turns into -1.
        packet.writeByte(0xfb);
    } // writeNullValue()

    /**
     * A ByteSink that an EncodingWriter with a 4096 buffer fills with encoded bytes. write(packet,
     * string) encodes, flushes, writes the collected bytes with a length prefix and resets the
     * count. One instance holds one string's bytes at a time, so calls must follow one another.
     */
    public static class StringBufferWriter
        extends ByteSink
    {
        private EncodingWriter writer;
        private byte[] bytes;
        private int length;


        public StringBufferWriter(Charset charset)
        {
            writer = new EncodingWriter(4096, charset, this);
            bytes = null;
        } // StringBufferWriter()


        public void write(PacketWriter packet, String string)
            throws DriverException
        {
            try {
                if (string == null) {
                    writeNullValue(packet);
                } // if
                else if (string.length() == 0) {
                    // An empty string is written as the single length byte 0x00 and skips the
                    // encoder.
                    writeLengthEncodedInteger(packet, 0x00);
                } // else if
                else {
                    writer.write(string);
                    // The flush pushes buffered characters into this sink; without it, length
                    // could be too small when it is read on the next line.
                    writer.flush();
                    writeLengthEncodedInteger(packet, length);
                    packet.writeSlice(bytes, 0, length);
                    // reset clears only the count; the array is kept, so a later string that fits
                    // needs no new allocation.
                    reset();
                } // else
            } // try
            catch (Exception e) {
                throw ErrorMessages.wrap(e);
            }
        } // write()


        private void reset()
            throws Exception
        {
            length = 0;
        } // reset()

        @Override
        public void write(byte[] buf, int offset, int len)
        {
            // The array grows to exactly the size needed, e.g. 10 bytes held plus 6 new bytes
            // gives a 16-byte array with the old 10 bytes copied in.
            if (bytes == null) {
                bytes = new byte[len];
                length = 0;
            } // if
            else if (bytes.length < length + len) {
                byte[] newBytes = new byte[length + len];

                System.arraycopy(bytes, 0, newBytes, 0, length);
                bytes = newBytes;
            } // if

            System.arraycopy(buf, offset, bytes, length, len);
            length += len;
        } // write()

    } //class StringBufferWriter

} // class MysqlPackets
