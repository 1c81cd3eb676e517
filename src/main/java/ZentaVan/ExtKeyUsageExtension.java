/*
 * An ASN.1 sequence of KeyPurposeId elements with tag 0x30. newElement gives the element type to
 * build while decoding. writeTo encodes every element into a temporary writer, wraps the result in
 * the tag and copies the bytes out.
 */
package ZentaVan;

class ExtKeyUsageExtension extends AsnSequenceOf
{
    public ExtKeyUsageExtension()
    {
        tag = 0x30;
    }

    @Override
    protected AsnElement newElement()
    {
        return new KeyPurposeId();
    }

    /**
     * Encodes the ExtKeyUsage extension into DER bytes.
     */
    @Override
    public void writeTo(DerWriter pDerStream) throws ArchiveException
    {
        DerWriter eku = new DerWriter();

        for (int idx = 0; idx < elements.size(); idx++) {

            if (!(elements.get(idx) instanceof KeyPurposeId)) {
                // The check runs before anything reaches pDerStream, so if one element has the
                // wrong type the whole write fails and the output is left unchanged.
                throw new ArchiveException(
                    222,
                    "Type validation error in ExtKeyUsage."
                    );
            } // end if
            ((KeyPurposeId) elements.get(idx)).writeTo(eku);
        } // end for


        // Wrapping happens after all elements are in place, because the tag's length must cover
        // all of their bytes.
        eku.wrap(tag);
        pDerStream.write(eku.toByteArray());
    } // end writeTo

} // class ExtKeyUsageExtension
