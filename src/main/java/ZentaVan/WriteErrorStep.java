package ZentaVan;

/**
 * Encodes an error packet for the given SqlError and writes it to the session output.
 */
final class WriteErrorStep extends ProtocolStep {
	private final SqlError error;

	public WriteErrorStep(ProtocolSession session, SqlError error) {
		super(session);
		this.error = error;
	}
	
	/**
	 * The -1 here is the same "no reply length expected" value that run's comment describes.
	 */
	@Override
	public long getExpectedLength() { return -1L; }

	@Override
	public void run() throws RuntimeException {
		// The packet uses the session's current sequence ID and charset, and
		// getExpectedLength returns -1, meaning no reply length is expected.
		byte[] encoded = MysqlPackets.writeErrorPacket(session.getSequenceId(), error, session.getCharset());
		// The packet is encoded in full before anything is written, so a failure while encoding
		// writes nothing to the output.
		session.getOutput().write(encoded, 0, encoded.length);
	}
}
