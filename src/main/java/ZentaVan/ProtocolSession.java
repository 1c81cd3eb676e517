/*
 * Serves one MySQL-protocol client on its own thread. run first sends the handshake, switches to
 * TLS on the client's SSL request, and checks the mysql_native_password answer. It then loops,
 * reading command packets and running the reply step the dispatcher returns. Every read goes
 * through readPacket, which records the next sequence id, and every write goes through the output
 * sink, which encrypts once TLS is on. close ends the loop, unregisters the session from the TLS
 * registry and closes the socket.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One client of the server: the handshake (with TLS when the client asks for it), the password
 * check, then the client's commands read packet by packet and answered by the dispatcher.
 */
final class ProtocolSession implements Runnable {
  /**
   * Shared by all sessions, so each gets a distinct connection id, which also keys the TLS
   * registry.
   */
  private static final AtomicInteger IDS = new AtomicInteger();
  private static final String NATIVE_PASSWORD = "mysql_native_password";
  private final Socket socket;
  private final InputStream in;
  private final OutputStream raw;
  private final ExecutionOptions options;
  private final ClientConnection client = new ClientConnection(this);
  private final OpcodeDispatcher dispatcher;
  private final int connectionId = IDS.incrementAndGet();
  /**
   * Decrypted bytes from the TLS handler wait here; consumed counts how many of them read has
   * already returned.
   */
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private int consumed;
  private TlsHandshakeHandler tls;
  /**
   * Sequence id for the next packet written; readPacket sets it from the client's packet and
   * getSequenceId advances it.
   */
  private byte sequence;
  private volatile boolean open = true;
  /**
   * Replies use plain socket writes before TLS starts and TLS records after; checked failures are
   * rethrown unchecked because ByteSink.write declares none.
   */
  private final ByteSink output = new ByteSink() {
    @Override
    public void write(byte[] data, int offset, int len) {
      try {
        if (tls != null) {
          tls.send(data, offset, len);
        } else {
          writeRaw(data, offset, len);
        }
      } catch (Exception e) {
        throw new RuntimeException(StringUtils.getMessage(e), e);
      }
    }
  };

  public ProtocolSession(Socket socket, ExecutionOptions options) throws Exception {
    this.socket = socket;
    this.in = socket.getInputStream();
    this.raw = socket.getOutputStream();
    this.options = options;
    this.dispatcher = new OpcodeDispatcher(client, options);
  }

  @Override
  public void run() {
    try {
      if (!authenticate()) {
        return;
      }
      // A failing command is answered with an ERR packet and the loop goes on; only read failures,
      // or a failure while writing that ERR packet, end the session.
      while (open) {
        byte[] packet = readPacket();
        // The first byte is the command code and the rest is its payload; an empty packet gives
        // code 0 with an empty payload.
        Command command = new Command(packet.length == 0 ? 0 : packet[0] & 0xff,
            Arrays.copyOfRange(packet, Math.min(1, packet.length), packet.length));
        try {
          CommandResult result = dispatcher.execute(command);
          if (result instanceof ProtocolStep) {
            ((ProtocolStep) result).run();
          }
        } catch (Exception e) {
          writeError(e);
        }
      }
    } catch (Exception e) {
      if (open) {
        options.log.onError(1, connectionId, StringUtils.getMessage(e));
      }
    } finally {
      close();
    }
  }

  /** The handshake and password check; false (after an ERR packet) when the client is refused. */
  private boolean authenticate() throws Exception {
    // The first 8 scramble bytes go before the capability flags and the rest after the reserved
    // bytes, the two-part layout of the version 10 greeting.
    byte[] scramble = concat(MysqlPackets.defaultChallenge(), MysqlPackets.fullChallenge());
    // 0x800 (TLS) is offered only when TLS is configured; later code reads 0x8 as the database
    // flag and 0x200000 as length-encoded auth data.
    int capabilities = 0x1 | 0x4 | 0x8 | 0x200 | 0x2000 | 0x8000 | 0x80000 | 0x200000 | (options.tls != null ? 0x800 : 0);
    PacketWriter hello = new PacketWriter();
    hello.writeByte(10);
    MysqlPackets.writeNullTerminatedString(hello, ProtocolConstants.VERSION, ProtocolConstants.CHARSET);
    hello.writeInt(connectionId);
    hello.writeSlice(scramble, 0, 8);
    hello.writeByte(0);
    hello.writeShort(capabilities);
    hello.writeByte(ProtocolConstants.COLLATION);
    hello.writeShort(0x2);
    hello.writeShort(capabilities >>> 16);
    hello.writeByte(scramble.length + 1);
    hello.writeBytes(new byte[10]);
    hello.writeSlice(scramble, 8, 12);
    hello.writeByte(0);
    MysqlPackets.writeNullTerminatedString(hello, NATIVE_PASSWORD, ProtocolConstants.CHARSET);
    byte[] packet = MysqlPackets.wrapPacket(hello, sequence);
    output.write(packet, 0, packet.length);

    byte[] response = readPacket();
    PacketReader reader = new PacketReader(response, 0);
    client.capabilities = (int) reader.readUnsignedInt();
    // A 32-byte packet holds only capabilities, max packet size, charset and filler, so with the
    // TLS bit set it is an SSL request, not the handshake response.
    if (response.length == 32 && (client.capabilities & 0x800) != 0 && options.tls != null) {
      // SSL request: the handshake response follows over TLS.
      options.tls.connections.put(String.valueOf(connectionId), this);
      TlsHandshakeHandler handler = new TlsHandshakeHandler(String.valueOf(connectionId), options.tls);
      // Plaintext the handler decrypts collects in received, where read picks it up.
      handler.setRecordSink(new ByteSink() {
        @Override
        public void write(byte[] data, int offset, int len) {
          received.write(data, offset, len);
        }
      });
      handler.start();
      tls = handler;
      // The real handshake response, now read through TLS, replaces the SSL request, and its
      // capabilities are read again.
      response = readPacket();
      reader = new PacketReader(response, 0);
      client.capabilities = (int) reader.readUnsignedInt();
    }
    // Skips max packet size (4), charset (1) and 23 reserved bytes to reach the user name.
    reader.readBytes(28);
    client.user = MysqlPackets.readNullTerminatedString(reader, ProtocolConstants.CHARSET, 1);
    // With length-encoded auth data the length is a length-encoded integer; otherwise it is a
    // single byte.
    byte[] auth = (client.capabilities & 0x200000) != 0 ? reader.readBytes((int) MysqlPackets.readLengthEncodedInteger(reader))
        : reader.readBytes(reader.readUnsignedByte());
    String database = (client.capabilities & 0x8) != 0 && reader.hasRemaining()
        ? MysqlPackets.readNullTerminatedString(reader, ProtocolConstants.CHARSET, 1) : "";
    String plugin = reader.hasRemaining() ? MysqlPackets.readNullTerminatedString(reader, ProtocolConstants.CHARSET, 1) : NATIVE_PASSWORD;
    if (MysqlPackets.isCachingSha2Password(plugin)) {
      // The client's scramble is for SHA-256; it is asked to answer for mysql_native_password instead.
      packet = MysqlPackets.writeAuthSwitchRequest(getSequenceId(), scramble, NATIVE_PASSWORD);
      output.write(packet, 0, packet.length);
      auth = readPacket();
    }
    String password = options.getPassword(client.user);
    // An unknown user (no password) and a wrong answer are both refused with error 1045.
    if (password == null || !Arrays.equals(auth, nativePassword(scramble, password))) {
      options.log.write(1, connectionId, "Access denied for " + client.user);
      writeError(new MySqlProtocolException(1045, "Access denied for user '" + client.user + "'@'"
          + socket.getInetAddress().getHostAddress() + "' (using password: " + (auth.length > 0 ? "YES" : "NO") + ")"));
      return false;
    }
    // When a database is named at login, only an OK reply to the USE lets the session go on.
    if (!database.isEmpty()) {
      CommandResult result = new UseDatabaseHandler(client, options).execute(new Command(2, database.getBytes(getCharset())));
      ((ProtocolStep) result).run();
      return result instanceof WriteOkStep;
    }
    new WriteOkStep(this, new OkPacket(0, 0, 0, ""), false).run();
    return true;
  }

  /** SHA1(password) XOR SHA1(scramble + SHA1(SHA1(password))); empty for an empty password. */
  private static byte[] nativePassword(byte[] scramble, String password) throws Exception {
    // A client with an empty password sends no auth data, so empty is compared with empty.
    if (password.isEmpty()) {
      return new byte[0];
    }
    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    byte[] stage1 = sha1.digest(password.getBytes(StandardCharsets.UTF_8));
    byte[] stage2 = sha1.digest(stage1);
    // digest(stage2) hashes the scramble followed by stage2; XOR with stage1 gives the 20-byte
    // answer.
    sha1.update(scramble);
    byte[] result = sha1.digest(stage2);
    for (int i = 0; i < result.length; i++) {
      result[i] ^= stage1[i];
    }
    return result;
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] result = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  /** Writes an error as an ERR packet: a protocol error with its code, any other as error 1105. */
  private void writeError(Exception e) {
    options.log.onError(1, connectionId, StringUtils.getMessage(e));
    SqlError error = SqlError.GENERAL_ERROR.withMessage(StringUtils.getMessage(e));
    if (e instanceof MySqlProtocolException) {
      int code = ((MySqlProtocolException) e).getErrorCode();
      // Maps protocol codes to SQLSTATE: 1045 gives 28000, 1046 gives 3D000, 1049 and 1064 give
      // 42000, and any other code gives HY000.
      String state = code == 1045 ? "28000" : code == 1046 ? "3D000" : code == 1049 || code == 1064 ? "42000" : "HY000";
      error = new SqlError(code, state, e.getMessage());
    }
    new WriteErrorStep(this, error).run();
  }

  /** The payload of the next packet; the replies to it are numbered from its sequence id on. */
  private byte[] readPacket() throws Exception {
    // header.length counts the 4 header bytes, so a header giving 9 leaves 5 payload bytes.
    PacketHeader header = PacketHeader.parse(read(4), getMaxPacketSize());
    byte[] payload = read(header.length - 4);
    sequence = PacketHeader.increment(header.sequence);
    return payload;
  }

  private byte[] read(int count) throws Exception {
    if (tls == null) {
      byte[] data = in.readNBytes(count);
      if (data.length < count) {
        throw new EOFException("The client closed the connection.");
      }
      return data;
    }
    // With TLS, socket bytes are fed to the handler until enough decrypted bytes are buffered; one
    // socket read may complete several packets or none.
    byte[] chunk = new byte[16384];
    while (received.size() - consumed < count) {
      int n = in.read(chunk);
      if (n < 0) {
        throw new EOFException("The client closed the connection.");
      }
      tls.receive(chunk, 0, n);
    }
    byte[] data = Arrays.copyOfRange(received.toByteArray(), consumed, consumed + count);
    consumed += count;
    // Once every buffered byte has been returned, the buffer is emptied so it does not keep
    // growing.
    if (consumed == received.size()) {
      received.reset();
      consumed = 0;
    }
    return data;
  }

  void writeRaw(byte[] data, int offset, int len) throws java.io.IOException {
    raw.write(data, offset, len);
    raw.flush();
  }

  /** The sequence id of the next packet of the reply. */
  public byte getSequenceId() {
    return sequence++;
  }

  public Charset getCharset() {
    return StandardCharsets.UTF_8;
  }

  public ByteSink getOutput() {
    return output;
  }

  public int getConnectionId() {
    return connectionId;
  }

  public int getMaxPacketSize() {
    return MysqlPackets.maxPacketSize;
  }

  public boolean isOpen() {
    return open;
  }

  public boolean hasDatabase(String name) {
    return options.catalog.resolve(name) != null;
  }

  public ClientConnection getState() {
    return client;
  }

  public ExecutionOptions getServer() {
    return options;
  }

  public void close() {
    // Clearing open first stops the command loop and keeps the resulting read failure out of the
    // error log.
    open = false;
    if (options.tls != null) {
      options.tls.connections.remove(String.valueOf(connectionId));
    }
    try {
      socket.close();
    } catch (java.io.IOException e) {
      options.log.onError(2, connectionId, e.getMessage());
    }
  }
}
