package ZentaVan;

abstract class BufferAccessor
{
	public abstract void writeAt(long offset, byte[] validationBuffer, int offset2, int length);
	public abstract long readAt(byte[] validationBuffer, int offset2, int length);
}
