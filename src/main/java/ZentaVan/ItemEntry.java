package ZentaVan;

import java.util.Vector;

/**
 * One entry of the item list of TaggedFields: any one element, kept as read.
 */
class ItemEntry extends AsnElement {
    /** Reads every entry inside the element with the tag. */
    public static void readAll(DerReader in, int tag, Vector<ItemEntry> items) {
        // Entries are appended to the given vector, which is not cleared. Every element up to the
        // end of the sequence is read.
        in.beginSequence(tag);
        while (in.hasNext()) {
            ItemEntry item = new ItemEntry();
            item.read(in);
            items.add(item);
        }
        in.endSequence();
    }
}
