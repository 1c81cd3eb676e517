package ZentaVan;

final class PacketHeader {
    public final byte[] payload;
    public final byte type;
    public final int length;

    public PacketHeader(byte type, byte[] data) {
        this.type = type;
        this.payload = data;
        this.length = data.length;
    }

    private PacketHeader(byte type, int size) {
        this.type = type;
        this.length = size;
        this.payload = new byte[0];
    }

    /**
     * The first three bytes hold the packet size and byte 3 holds the type. A size below zero or
     * above maxSize is rejected.
     */
    public static PacketHeader parse(byte[] buffer, long maxSize) throws Exception {
        int packetSize = ByteUtils.readUnsignedMedium(buffer, 0);
        if (packetSize < 0 || packetSize > maxSize)
            throw new MySqlProtocolException(1153, Messages.localize("Invalid packet size."));

        byte type = (byte) (ByteUtils.readUnsignedByte(buffer, 3));
        // the size covers the 4 header bytes as well
        return new PacketHeader(type, packetSize + 4);
    }

    /**
     * Wraps around on overflow, so 127 becomes -128.
     */
    public static byte increment(byte packetType) {
        return (byte) (packetType + 1);
    }
}
