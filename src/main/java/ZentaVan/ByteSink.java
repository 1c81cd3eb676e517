/*
 * Abstract target that accepts a byte range through one write method.
 */
package ZentaVan;

abstract class ByteSink {
  public abstract void write(byte[] data, int offset, int len) throws RuntimeException;
}
