/*
 * Reads ObjectListBase items as byte arrays; any other entry throws ClassCastException.
 */
package ZentaVan;

class ByteArrayList extends ObjectListBase {
    public byte[] getBytes(int index) {
        return (byte[]) items.get(index);
    }
}
