/*
 * A record whose tag is chosen from the payload length each time it is encoded.
 */
package ZentaVan;

class LengthTaggedBytes extends RecordBase {

    public LengthTaggedBytes() {
        super();
        setType(typeId(116L));
        setTag(0xC1);
    }

    @Override
    public byte[] getEncoded() {
        int bodyLen = getPayload().length;
        // Payloads of up to 255 bytes use 0xC1 and longer ones use 0xD1; for example, 300 bytes
        // gives 0xD1.
        setTag(bodyLen <= 255 ? 0xC1 : 0xD1);
        return super.getEncoded();
    }
}
