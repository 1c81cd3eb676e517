/*
 * Reads one DER sequence made of a status integer, a header, an extension list and raw data bytes,
 * in that order. The constructor fills every field with an empty value, so a block that was never
 * read still has non-null parts.
 */
package ZentaVan;

class ProtocolBlock
{
    public int          status;

    public BlockHeader header;

    public ExtensionList  extensions;

    public byte[]               data;

    public ProtocolBlock()
    {
        status = 0;
        header = new BlockHeader();
        extensions = new ExtensionList();
        data = EmptyBytes.EMPTY;
    }

    public void readFrom(DerReader input)
    {
        input.beginSequence();

        status = input.readInt();

        header.readFrom(input);

        extensions.readFrom(input);

        data = input.readBytes();

        input.endSequence();
    }

} // class ProtocolBlock
