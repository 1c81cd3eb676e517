package ZentaVan;

/**
 * Holds an Encoder together with the bytes read from a writer sequence.
 */
class PacketBuffer {
    public Encoder encoder = new Encoder();
    public byte[] bytes = EmptyBytes.EMPTY;

    public void decode(DerReader writer) {
        writer.beginSequence();

        // The bytes are read inside the sequence, after the encoder has consumed it.
        encoder.decode(writer);

        bytes = writer.readBytes();

        writer.endSequence();
    }
}
