/*
 * Abstract access to a buffer: writing bytes at a given offset and reading bytes into an array.
 */
package ZentaVan;

abstract class BufferAccessor
{
	public abstract void writeAt(long offset, byte[] buffer, int bufferOffset, int length);
	public abstract long readAt(byte[] buffer, int bufferOffset, int length);
}
