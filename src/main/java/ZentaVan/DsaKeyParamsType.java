/*
 * Record whose first raw field is decoded as KeyParams on each call.
 */
package ZentaVan;

class DsaKeyParamsType extends RecordBase
{
	public KeyParams getKeyParams()
	{
		return KeyParams.decode(raw(0));
	}
	public DsaKeyParamsType() 
	{
		setType(typeId(23L));
		setTag(192);
	}
}
