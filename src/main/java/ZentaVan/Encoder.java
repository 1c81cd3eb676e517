/*
 * Reads and writes a DER SEQUENCE of DataItem entries: decode replaces items with those read until
 * the sequence ends, and encode writes each one in order inside one SEQUENCE.
 */
package ZentaVan;

import java.util.Vector;

/**
 * A SEQUENCE of data items.
 */
class Encoder {
    public Vector<DataItem> items = new Vector<>();

    public void decode(DerReader in) {
        items.clear();
        in.beginSequence();
        while (in.hasNext()) {
            DataItem item = new DataItem();
            item.read(in);
            items.add(item);
        }
        in.endSequence();
    }

    public void encode(DerWriter out) {
        out.beginSequence();
        for (DataItem item : items) {
            item.writeTo(out);
        }
        out.endSequence();
    }
}
