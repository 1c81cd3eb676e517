package ZentaVan;

class DsaKeyParamsType extends EncodedStructure
{
	public KeyParams getKeyParams()
	{
		return KeyParams.a(c(0));
	}
	public DsaKeyParamsType() 
	{
		// The tag and length values are fixed by the constructor; every instance starts with the
		// same header.
		b(i(23L));
		e(192);
	}
}
