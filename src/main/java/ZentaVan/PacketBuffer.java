package ZentaVan;

/**
 * Holds an Encoder together with the bytes read from a DER sequence.
 */
class PacketBuffer {
    public Encoder encoder = new Encoder();
    public byte[] bytes = EmptyBytes.EMPTY;

    public void decode(DerReader reader) {
        reader.beginSequence();

        // The bytes are read inside the sequence, after the encoder has consumed it.
        encoder.decode(reader);

        bytes = reader.readBytes();

        reader.endSequence();
    }
}
