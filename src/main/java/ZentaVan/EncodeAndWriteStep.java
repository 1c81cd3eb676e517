package ZentaVan;

/**
 * Encodes a packet for the given descriptor and writes it to the session output.
 */
final class EncodeAndWriteStep extends ProtocolStep {
	private final SqlError keySpec;

	public EncodeAndWriteStep(ProtocolSession session, SqlError keySpec) {
		super(session);
		this.keySpec = keySpec;
	}
	
	@Override
	public long getExpectedLength() { return -1L; }

	@Override
	public void run() throws RuntimeException {
		// The packet uses the session's current sequence ID and charset, and
		// getExpectedLength returns -1, meaning no reply length is expected.
		byte[] encoded = MysqlPackets.writeErrorPacket(session.getSequenceId(), keySpec, session.getCharset());
		session.getOutput().write(encoded, 0, encoded.length);
	}
}
