package ZentaVan;

import java.util.Vector;

/**
 * One entry of a RecordBlock: the sequence of items its encoder holds.
 */
class RecordEntry {
    public Encoder encoder = new Encoder();

    /** Reads the SEQUENCE OF entries that comes next. */
    public static void readAll(DerReader in, Vector<RecordEntry> entries) {
        in.beginSequence();
        // Entries are added to the given vector, which is not cleared first; an empty sequence
        // adds nothing.
        while (in.hasNext()) {
            RecordEntry entry = new RecordEntry();
            entry.encoder.decode(in);
            entries.add(entry);
        }
        in.endSequence();
    }

    public static void writeAll(Vector<RecordEntry> entries, DerWriter out) {
        // Written as a single SEQUENCE, the same form readAll expects.
        out.beginSequence();
        for (RecordEntry entry : entries) {
            entry.encoder.encode(out);
        }
        out.endSequence();
    }
}
