/*
 * A block read from a DER sequence under a given tag, holding two header parts and then an octet
 * payload. Both headers start out freshly constructed and the payload stays empty until readBlock
 * runs. The parts are read in that order inside the sequence.
 */
package ZentaVan;

/****************************************************************************************
 * Tagged block with two header parts and a payload.
 */
class TaggedBlock
{
    public BlockIdentifier primary = new BlockIdentifier();
    public BlockAttributes secondary = new BlockAttributes();
    /**
     * Block payload.
     */
    public byte[] payload = EmptyBytes.EMPTY;

    /****************************************************************************************
     */
    public void readBlock(DerReader reader, int tag)
    {
        reader.beginSequence(tag);
        primary.read(reader);
        secondary.read(reader);
        payload = reader.readOctets();
        reader.endSequence();
    }


}
