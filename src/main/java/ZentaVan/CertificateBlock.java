/*
 * Holds a DER sequence of three parts: a raw block, an extension list and signature bytes.
 * readFrom and writeTo walk the parts in the same order inside one sequence, so a block that is
 * read and written again keeps its layout. The constructor fills every part with an empty value,
 * so a block that was never read can still be written.
 */
package ZentaVan;

class CertificateBlock
{
    public RawBlock  rawBlock;

    public ExtensionList  extensions;

    public byte[]               signature;

    public CertificateBlock()
    {
        rawBlock = new RawBlock();
        extensions = new ExtensionList();
        signature = EmptyBytes.EMPTY;
    }

    public void readFrom(DerReader input)
    {
        input.beginSequence();

        rawBlock.readFrom(input);

        extensions.readFrom(input);

        signature = input.readBytes();

        input.endSequence();
    }

    public void writeTo(DerWriter output)
    {
        output.beginSequence();

        rawBlock.writeTo(output);

        extensions.writeTo(output);

        output.writeBytes(signature);

        output.endSequence();
    }

} // class CertificateBlock
