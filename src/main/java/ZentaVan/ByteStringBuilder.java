package ZentaVan;

/**
 * A mutable, resizable byte string builder that wraps a {@link ByteBuilder} to simplify
 * construction, inspection, and conversion of binary data.
 *
 */
public class ByteStringBuilder {
	private ByteBuilder buffer;

	/** Creates an empty builder. */
	public ByteStringBuilder() {
		buffer = new ByteBuilder();
	}

    /**
     * Appends the contents of the given {@link String} to the byte string
     * @param str the {@link String} from which to append the contents to the byte string
     * @return {@code 0} always. This value may be ignored.
     */
	public int appendString(String str) {
		// A null string is ignored, while setString treats null as an empty string.
		if (str != null) {
            byte[] utf8Bytes = TextCodec.toBytes(str);
			buffer.append(utf8Bytes);
        }
		return 0;
	}

	/**
	 * Appends the leading characters of the string.
	 *
	 * @param str the given {@link String} object
	 * @param len the number of leading characters to append
	 * @return {@code 0} always, this value should be ignored
	 */
	public int appendStringPrefix(String str, int len)
	{
		if(len > 0)
		{
			// len counts characters, not bytes. A len larger than the string throws from
			// substring.
			String prefix = str.substring(0, len);
			buffer.append(TextCodec.toBytes(prefix));
		}

		return 0;
	}

	public int appendBytes(byte[] bytes)
	{
		if(bytes != null)
			buffer.append(bytes);
		return 0;
	}

	public int appendBytesPrefix(byte[] bytes, int len)
	{
		if(len > 0)
			buffer.append(bytes, 0, len);
		return 0;
	}

	/** 
	 * Appends the given middle part of the byte array.
	 */
	public int appendBytesRange(byte[] bytes, int start, int len)
	{
		// append takes an end index, so start + len is passed. For example, start 2 and len 3
		// copies bytes 2 to 4.
		if(len > 0)
			buffer.append(bytes, start, start + len);
		return 0;
	}

	public int appendInt(int number)
	{
		buffer.append(TextCodec.toBytes("" + number));
		return 0;
	}

	public int setString(String str)
	{
		if(str == null)
			str = "";
		buffer.setContent(TextCodec.toBytes(str));
		return 0;
	}

	public int setBytes(byte[] bytes)
	{
		if(bytes == null)
			return clear();
		buffer.setContent(bytes);
		return 0;
	}

	public int setBytesPrefix(byte[] bytes, int len)
	{
		return setBytesRange(bytes, 0, len);
	}

	public int setBytesRange(byte[] bytes, int start, int len)
	{
		if(bytes == null)
			return clear();
		if(len >= 0)
			buffer.setContent(bytes, start, len);
		return 0;
	}

	public int appendChar(char c)
	{
		// Only the low 8 bits of the char are kept, so this is right only for single-byte
		// characters.
		buffer.appendByte((byte)c);
		return 0;
	}

	public int appendByte(byte b)
	{
		buffer.appendByte(b);
		return 0;
	}

    /**
     * Truncates the ByteStringBuilder to only retain the given range
     * @param start the inclusive start index of the range
     * @param end   the exclusive end index of the range
     * @return {@code 0} always, this value should be ignored
     */
	public int keepRange(int start, int end)
	{
		buffer.setContent(buffer.copyRange(start, end));
		return 0;
	}

    /**
     * Truncates the ByteStringBuilder to only retain the given range starting at index {@code start}
     * @param start the inclusive start index of the range
     * @return {@code 0} always, this value should be ignored
     */
	public int truncateAt(int start)
	{
		buffer.setContent(buffer.copyFrom(start));
		return 0;
	}

	public boolean equalsString(String str) {
        if(str == null) str = "";
		return getText().equals(str);
	}

	public boolean startsWithBytes(byte[] bytes, int len)
	{
		// A null array matches only an empty builder; any other null with a non-empty builder
		// throws when its length is read.
		if(bytes == null && length() == 0)
			return true;
		// This needs length() to equal len exactly, so it tests full equality with the first len
		// bytes, not a real prefix.
		if(length() != len || bytes.length < len)
			return false;
		byte[] myBytes = buffer.toArray();
		return ByteBuilder.regionMatches(myBytes, 0, bytes, 0, len);
	}

    /**
     * Replaces the content with the content of the given {@link ByteStringBuilder}
     * @param bsb the {@link ByteStringBuilder} whose content is used
     * @return 0 always. This return value can be ignored.
     */
	public int setContent(ByteStringBuilder bsb) {
		// This replaces the current content with the other builder's bytes.
		return setBytesPrefix(bsb.getBytes(), bsb.length());
	}

	public int setContent(ByteRange range) {
		return setBytesPrefix(range.getBytes(), range.length());
	}

	public String getText() {
		return TextCodec.fromBytes(buffer.toArray());
	}

	public byte[] getBytes() {
		return buffer.toArray();
	}

	public byte[] getBuffer() {
		// This returns the ByteBuilder's own buffer; whether that buffer is shared or copied
		// depends on ByteBuilder.
		return buffer.getBuffer();
	}

	public int clear()
	{
		buffer.reset();
		return 0;
	}

	public int length() {
		return buffer.length();
	}

	public byte[] getBytesAt(int index) {
		if(index >= 0 && index < length())
			return buffer.copyFrom(index);
		return null;
	}

    /**
     * Returns the byte at the given index as a char. If the given index is not below the content length, an
     * empty char is returned.
     * @param index the index from where to look for
     * @return the char at the index or empty char when the index is not below the content length
     */
	public char charAt(int index) {
		// An index past the end gives char 0; a negative index is passed straight to byteAt.
		return index >= buffer.length() ? 0 : (char)(buffer.byteAt(index) & 0xFF);
	}

    /**
     * Sets the length of the given ByteStringBuilder to the length received. If the ByteStringBuilder is greater
     * than the length, then we keep the range from 0 to length. Conversely, if ByteStringBuilder is less than the
     * received length, then we append ' ' as filler to reach the required length.
     * If ByteStringBuilder is equal to the received length, no operation is done.
     * @param receivedLength length to which the ByteStringBuilder will be set
     * @return {@code 0} always, this value should be ignored
     */
	public int setLength(int receivedLength) {
		int bsbLength = buffer.length();
		if(bsbLength == receivedLength)
			return 0;
		else if(bsbLength > receivedLength)
			return keepRange(0, receivedLength);
		else {
			for(int i = bsbLength; i < receivedLength; i++) {
				// Padding uses spaces here, while resize pads with zero bytes.
				appendChar(' ');
			}
			return 0;
		}
	}

    /**
     * Sets the length of the given content to the length received. If the content is greater than the length, then we
     * need to remove the excess data. Conversely, if the content is less
     * than the received length, then we need to add zeroes to reach the required length.
     * If content is equal to the received length, no operation is done.
     * @param receivedLength length to which the content will be set
     */
	public void resize(int receivedLength) {
		int length = buffer.length();
		if(length == receivedLength ) {
			return;
		} else if(length > receivedLength) {
			buffer.removeFrom(receivedLength);
		} else {
			int delta=receivedLength-length;
			byte[] array = new byte[delta];
			buffer.append(array);
		}
	}

	/**
	 * Removes the first {@code requestLength} bytes of the ByteStringBuilder.
	 * If the request length is greater than the current length, all content is removed.
	 * @param requestLength number of leading bytes to remove
	 * @return {@code 0} always, this value should be ignored
	 */
	public int removeLeading(int requestLength) {
		// Values past the end are capped, so everything is cleared instead of throwing. A negative
		// value is not checked.
		requestLength = requestLength > buffer.length() ? buffer.length() : requestLength;
		buffer.setContent(buffer.copyFrom(requestLength));
		return 0;
	}

	public int toLowerCase() {
		setString(getText().toLowerCase());
		return 0;
	}

    /**
     * Converts the given ByteStringBuilder to integer
     * @return integer value of ByteStringBuilder
     */
	public int toInt() {
		return parseInt(getText());
	}

    /**
     * Parses the leading digits of the given string, with an optional leading '-'
     * @param str the String to convert to integer
     * @return integer representation of the given String or 0 if String is null or empty
     */
	private int parseInt(String str) {
		if (str == null || str.length() == 0) {
			return 0;
		}

		int sign = 1;
		int result = 0;
		int i = 0;
		if ('-' == (str.charAt(0))) {
			sign = -1;
			i++;
		}
		
		for (; i < str.length(); i++) {
			// Parsing stops at the first non-digit, so "12ab" gives 12 and "-" gives 0. Large
			// values overflow int silently.
			if (str.charAt(i)< '0' || str.charAt(i) > '9' ) {
				break;
			}
			result *= 10;
			result += (str.charAt(i) - '0');
		}
		return sign * result;
	}

    /**
     * Replaces the content with its decoded form.
     * @throws ArchiveException if decoding fails.
     */
	public int decodeValue() throws ArchiveException {
		byte[] bytes = buffer.toArray();
		buffer.setContent(TextCodec.decode(bytes));
		return 0;
	}

	@Override
	public boolean equals (Object obj) {
		if (obj instanceof String) {
			return equalsString((String) obj);
		} else {
			// Equality with a String compares the text, but hashCode is not overridden, so do not
			// use builders as hash keys.
			return super.equals(obj);
		}
	}

	@Override
	public String toString() {
		return getText();
	}
}
