package ZentaVan;

final class PacketHeader {
    public final byte[] payload;
    public final byte sequence;
    public final int length;

    public PacketHeader(byte sequence, byte[] data) {
        this.sequence = sequence;
        this.payload = data;
        this.length = data.length;
    }

    private PacketHeader(byte sequence, int size) {
        this.sequence = sequence;
        this.length = size;
        this.payload = new byte[0];
    }

    /**
     * The first three bytes hold the packet size and byte 3 holds the sequence id. A size below zero or
     * above maxSize is rejected.
     */
    public static PacketHeader parse(byte[] buffer, long maxSize) throws Exception {
        int packetSize = ByteUtils.readUnsignedMedium(buffer, 0);
        if (packetSize < 0 || packetSize > maxSize)
            throw new MySqlProtocolException(1153, Messages.localize("Invalid packet size."));

        byte sequence = (byte) (ByteUtils.readUnsignedByte(buffer, 3));
        // the size covers the 4 header bytes as well
        return new PacketHeader(sequence, packetSize + 4);
    }

    /**
     * Wraps around on overflow, so 127 becomes -128.
     */
    public static byte increment(byte sequence) {
        return (byte) (sequence + 1);
    }
}
