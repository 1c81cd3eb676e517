package ZentaVan;

/**
 * Growable byte buffer. count is the content length; capacity is the size that reset() returns the
 * buffer to.
 */
class ByteBuilder {
  ByteBuilder() {
    this(256);
  }

  ByteBuilder(final byte[] data) {
    this(data, 0, data.length);
  }

  /**
   * Starts from 256 bytes; setContent swaps in a copy when the data needs more room.
   */
  ByteBuilder(final byte[] data, final int start, final int len) {
    this(256);
    setContent(data, start, len);
  }

  ByteBuilder(final int aSize) {
    buffer = new byte[aSize];
    capacity = aSize;
  }

  /**
   * Clears current data.
   */
  public void reset() {
    // reset also drops a grown buffer, while clear keeps the allocation.
    count = 0;
    if (buffer.length != capacity) { // buffer grew; shrink back
      buffer = new byte[capacity];
    }
  }

  public void clear() {
    count = 0;
  }

  /**
   * Sets the capacity - storage for content data.
   *
   * @param aCapacity initial buffer size
   */
  public void setCapacity(final int aCapacity) {
    capacity = aCapacity;
    reset();
  }

  public void setGrow(boolean aGrowValue) {
    grow = aGrowValue;
  }

  public ByteBuilder setContent(final byte[] data, final int start,
                                final int len) {
    // Reuse needs strictly more room than len, so an exactly fitting buffer is replaced by a copy.
    if (buffer.length > len) { // re-use existing buffer
      System.arraycopy(data, start, buffer, 0, len);
    }
    else { // create a new buffer if existing is small
      buffer = ByteUtils.copyRange(data, start, len);
    }
    count = len;

    return this;
  }

  public ByteBuilder setContent(final byte[] data, final int len) {
    return setContent(data, 0, len);
  }

  public ByteBuilder setContent(final byte[] data) {
    return setContent(data, data.length);
  }

  /**
   * Replaces the content with the encoded string.
   *
   * @param data String data
   * @return Returns itself with the new content.
   */
  public ByteBuilder setString(final String data) {
    return setContent(ByteUtils.encode(data, charset));
  }

  /**
   * Appends data to the existing content.
   *
   * @param data binary
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder appendBytes(final byte[] data) {
    // On empty content this calls setContent, which replaces the buffer.
    return (count == 0) ? setContent(data) : append(data);
  }

  /**
   * Appends data to the existing content.
   *
   * @param data binary
   * @param start starting index in data
   * @param len number of bytes
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder appendBytes(final byte[] data, final int start,
                                 final int len) {
    return (count == 0) ? setContent(data, start, len) : append(data,
        start, start + len);
  }

  public ByteBuilder appendString(final String data) throws ArchiveException {
    return append(ByteUtils.encode(data, charset));
  }

  /**
   * Appends data to the existing content.
   *
   * @param data binary
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder append(final byte[] data) {
    return append(data, 0, data.length);
  }

  /**
   * Appends data to the existing content.
   *
   * @param data binary
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder append(final byte[] data, final int start,
                                  final int end) {
    if (data != null) {
      // Copies end - start bytes; end is an index here, not a count. For start=2 and
      // end=5, 3 bytes are copied.
      final int datalen = end - start;
      ensureCapacity(datalen);

      System.arraycopy(data, start, buffer, count, datalen);
      count += datalen;
    }
    return this;
  }

  /**
   * Appends data to the existing content.
   *
   * @param data integer data
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder appendInt(final int data) {
    return append(ByteUtils.intBytes(data));
  }

  /**
   * Appends data to the existing content.
   *
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder appendInts(final int data1, final int data2) {
    return append(ByteUtils.intPairBytes(data1, data2));
  }

  /**
   * Appends data to the existing content.
   *
   * @param data long data
   * @return Returns itself with newly appended data.
   */
  public ByteBuilder appendLong(final long data) {
    return append(ByteUtils.longBytes(data, 8));
  }

  public ByteBuilder appendByte(final byte data) {
    ensureCapacity(1);

    buffer[count++] = data;
    return this;
  }

  public ByteBuilder removeRange(int start, int end) {
    // Invalid or empty ranges are ignored without error.
    if ((start >= 0) && (start < end) && (end <= count)) {
      System.arraycopy(buffer, end, buffer, start, count - end);
      count -= (end - start);
    }
    return this;
  }

  public ByteBuilder insertAt(byte[] data, int start) {
    // Appends first to get room, then shifts the old tail right and writes the data at start. When
    // start equals the old count, the data is already in place after the append.
    int oldCount = count;
    append(data);
    if ((start >= 0) && (start < count)) {
      System.arraycopy(buffer, start, buffer, start + data.length,
          oldCount - start);
      System.arraycopy(data, 0, buffer, start, data.length);
    }
    return this;
  }

  public ByteBuilder removeFrom(int start) {
    return removeRange(start, count);
  }

  public ByteBuilder replaceAll(byte[] oldByte, byte[] newByte, int start) {
    if ((start >= 0) && (start < count)) {
      while (true) {
        int index = indexOf(oldByte, start);
        if (index == -1) {
          break;
        }
        // gap is the size change per replacement; a shorter replacement gives a negative gap and
        // the tail moves left.
        int oldEnd = index + oldByte.length;
        int newEnd = index + newByte.length;
        int gap = newEnd - oldEnd;

        // re-size if needed
        if ((count + gap) >= buffer.length) {
          ensureCapacity(gap);
        }

        // make room
        System.arraycopy(buffer, oldEnd, buffer, newEnd, count - oldEnd);

        // insert at index
        System.arraycopy(newByte, 0, buffer, index, newByte.length);

        // move on
        start = index + newByte.length;

        // adjust buffer size
        count += gap;
      }
    }
    return this;
  }

  public ByteBuilder replaceAll(byte[] oldByte, byte[] newByte) {
    return replaceAll(oldByte, newByte, 0);
  }

  private void ensureCapacity(final int additionalBytes) {
    // ensure enough space
    int recommendedCapacity = count + additionalBytes;
    if (buffer.length < recommendedCapacity) {
      // By default grows to 1.25 times the need. For count 200 plus 100 more, that is 300 + 75 =
      // 375 bytes.
      int newBufSize = recommendedCapacity + (recommendedCapacity / 4);
      // With grow set, the size keeps doubling from the current length (at least 1) until it fits.
      if (grow) {
        // start with current size double as long as < desired
        newBufSize = Math.max(buffer.length, 1);
        while (newBufSize < recommendedCapacity) {
          newBufSize *= 2;
        }
      }
      try {
        final byte newBuf[] = new byte[newBufSize];
        System.arraycopy(buffer, 0, newBuf, 0, count);
        buffer = newBuf;
      }
      catch (java.lang.OutOfMemoryError ex) {
        // Running out of heap is reported as an ArchiveException.
        throw new ArchiveException("Java heap space out of memory.");
      }
    }
  }

  /**
   * Checks whether current content starts with passed data.
   *
   * @param data byte[] array of bytes to compare to.
   * @return true/false whether current content starts with the data.
   */
  public boolean startsWith(final byte[] data) {
    if (count < data.length) {
      return false;
    }
    for (int i = 0; i < data.length; i++) {
      if (buffer[i] != data[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks whether origin starts with passed data.
   *
   * @param data byte[] array of bytes to compare to.
   * @return true/false whether origin starts with the data.
   */
  public static boolean startsWith(final byte[] origin, final byte[] data) {
    if (origin.length < data.length) {
      return false;
    }
    for (int i = 0; i < data.length; i++) {
      if (origin[i] != data[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks whether origin ends with passed data.
   *
   * @param data byte[] array of bytes to compare to.
   * @return true/false whether origin ends with the data.
   */
  public static boolean endsWith(final byte[] origin, final byte[] data) {
    if (origin.length < data.length) {
      return false;
    }
    for (int i = 1; i <= data.length; i++) {
      if (origin[origin.length - i] != data[data.length - i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Searches for specified value bytes and returns the position (index) or -1
   * if not found.
   *
   * @param origin data bytes array
   * @param value  value bytes array
   * @param start  starting index
   * @return int index
   */
  public static int indexOf(final byte[] origin, final byte[] value,
                            final int start) {
    return indexOf(origin, value, start, origin.length);
  }

  /**
   * Searches for specified value bytes and returns the position (index) or -1
   * if not found. Only binaries between start and end postions are searched.
   *
   * @param origin data bytes array
   * @param value  value bytes array
   * @param start  starting index
   * @param end    ending index
   * @return int index
   */
  public static int indexOf(final byte[] origin, final byte[] value,
                            final int start, final int end) {
    // max is the last start index plus one. An empty value or a value longer than the range
    // returns -1.
    final int max = end - value.length + 1;
    if (value.length == 0 || max < 0) {
      return -1;
    }

    final byte first = value[0];

    for (int i = start; i < max; i++) {

      // proceed to the first value byte
      if (origin[i] == first) {

        // match rest of the value
        for (int j = 1; ; j++) {
          if (j >= value.length) {
            return i;
          }
          if (origin[i + j] != value[j]) {
            break;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Searches for specified value bytes and returns the position (index) or -1
   * if not found.
   *
   * @param origin data bytes array
   * @param value  value bytes array
   * @return int position
   */
  public static int indexOf(byte[] origin, final byte[] value) {
    return indexOf(origin, value, 0, origin.length);
  }

  /**
   * Searches the content for specified value bytes and returns the position
   * (index) or -1 if not found.
   *
   * @param value value bytes array
   * @param start starting index
   * @return int position
   */
  public int indexOf(final byte[] value, final int start) {
    return indexOf(buffer, value, start, count);
  }

  /**
   * Searches the content for specified value bytes and returns the position
   * (index) or -1 if not found.
   *
   * @param value value bytes array
   * @param start starting index
   * @param end   ending index
   * @return int position
   */
  public int indexOf(final byte[] value, final int start, final int end) {
    return indexOf(buffer, value, start, end);
  }

  /**
   * Searches the content for specified value bytes and returns the position
   * (index) or -1 if not found.
   *
   * @param value value bytes array
   * @return int position
   */
  public int indexOf(final byte[] value) {
    return indexOf(buffer, value, 0, count);
  }

  /**
   * Searches backwards for specified value bytes and returns the position
   * (index) or -1 if not found. Only binaries between start and end
   * postions are searched.
   *
   * @param origin data bytes array
   * @param value  value bytes array
   * @param start  starting index
   * @param end    ending index (exclusive)
   * @return int index
   */
  public static int lastIndexOf(final byte[] origin, final byte[] value,
                                final int start, final int end) {
    // Scans from start - (value.length - 1) down to, but excluding, end; end = -1 includes index
    // 0.
    final int max = start - (value.length - 1);
    if (max < 0) { // not enough space to consider searching
      return -1;
    }

    final byte first = value[0];

    for (int i = max; i > end; i--) {
      // proceed to the first value byte
      if (origin[i] == first) {

        // match rest of the value
        for (int j = 1; ; j++) {
          if (j >= value.length) {
            return i;
          }
          if (origin[i + j] != value[j]) {
            break;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Searches backwards for specified value bytes and returns the position
   * (index) or -1 if not found.
   *
   * @param origin data bytes array
   * @param value  value bytes array
   * @return int position
   */
  public static int lastIndexOf(final byte[] origin, final byte[] value) {
    return lastIndexOf(origin, value, origin.length - 1, -1);
  }

  /**
   * Searches the content backwards for specified value bytes and returns the
   * position (index) or -1 if not found.
   *
   * @param value value bytes array
   * @return int position
   */
  public int lastIndexOf(final byte[] value) {
    return lastIndexOf(buffer, value, count - 1, -1);
  }

  /**
   * Returns the byte value at specified position.
   *
   * @param position 0-based
   * @return Returns the byte at specified position.
   */
  public byte byteAt(final int position) {
    return buffer[position];
  }

  /**
   * Returns current data content; fresh array.
   *
   * @return Returns current data content.
   */
  public byte[] toArray() {
    byte[] result = new byte[count];
    System.arraycopy(buffer, 0, result, 0, count);
    return result;
  }

  /**
   * Returns the content between from and to; fresh array.
   *
   * @return Returns the selected range of the content.
   */
  public byte[] copyRange(int from, int to) {
    byte[] result = new byte[to - from];
    System.arraycopy(buffer, from, result, 0, to - from);
    return result;
  }

  /**
   * Returns the content starting at from; fresh array.
   *
   * @return Returns the rest of the content.
   */
  public byte[] copyFrom(int from) {
    return copyRange(from, count);
  }

  /**
   * Returns current content length
   */
  public int length() {
    return count;
  }

  /**
   * Returns content of the buffer allocated by the builder. Returned
   * buffer can be bigger than the actual content size! Use at own risk.
   */
  public byte[] getBuffer() {
    return buffer;
  }

  public static boolean contentEquals(byte[] buf1, byte[] buf2) {
    // some precondition checks
    if ((buf1 == null) || (buf2 == null)) {
      return false;
    }
    if (buf1.length != buf2.length) {
      return false;
    }

    for (int i = 0; i < buf1.length; i++) {
      if (buf1[i] != buf2[i]) {
        return false;
      }
    }
    return true;
  }

  public static boolean regionMatches(byte[] buf1, int start1, byte[] buf2,
                                      int start2, int len) {
    if (buf1 == null || buf2 == null) {
      return false;
    }

    if (start1 < 0) {
      start1 = 0;
    }
    if (start2 < 0) {
      start2 = 0;
    }

    // Negative starts are treated as 0; a region that runs past either array never matches.
    if (buf1.length - start1 < len || buf2.length - start2 < len) {
      return false;
    }

    for (int i = 0; i < len; i++) {
      if (buf1[start1 + i] != buf2[start2 + i]) {
        return false;
      }
    }
    return true;
  }

  public String toString() {
    return ByteUtils.toDisplayString(buffer, 0, count);
  }

  public String decodeRange(int start, int end) {
    return ByteUtils.decode(buffer, start, end - start, charset);
  }

  public String decode() throws ArchiveException {
    return ByteUtils.decode(buffer, 0, count, charset);
  }

  /**
   * Sets the charset used for string conversion
   */
  public ByteBuilder setCharset(final String aCharset) {
    charset = aCharset;
    return this;
  }

  private String charset;
  private byte[] buffer;
  private int count;
  private int capacity;
  private boolean grow = false;
}
