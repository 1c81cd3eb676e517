package ZentaVan;

import java.util.Arrays;

/**
 * Base of the DER elements that parse themselves from bytes and write themselves to a DerWriter.
 * An element whose tag is 0 takes whatever element comes next and keeps that tag.
 */
class AsnElement {
    protected int tag;
    /** Set when the element was found with its tag and its content was read to the end. */
    public boolean present;
    /** The content as read, written back by writeTo. */
    protected byte[] value = EmptyBytes.EMPTY;
    /** The end of the content being parsed. */
    protected int end;

    public void writeTo(DerWriter out) throws ArchiveException {
        DerWriter element = new DerWriter();
        element.write(value);
        element.wrap(tag);
        out.write(element.toByteArray());
    }

    /** Parses the element at offset and returns the offset reached; an absent element reads nothing. */
    public int parse(byte[] data, int offset) {
        present = false;
        // An element past the end of the data, or whose fixed tag differs, is absent: present
        // stays false and the offset comes back unchanged.
        if (offset >= data.length || (tag != 0 && (data[offset] & 0xFF) != tag)) {
            return offset;
        }
        // h[0] is where the content starts and h[1] where it ends.
        int[] h = DerReader.header(data, offset);
        // A tag-0 element takes the tag it finds here, so any later parse requires that same tag.
        tag = data[offset] & 0xFF;
        end = h[1];
        // The parts see the data only up to this element's end, so they cannot read past it.
        int pos = parseBody(Arrays.copyOf(data, end), h[0]);
        // The element is present only when its parts used up the content exactly.
        present = pos == end;
        return pos;
    }

    /** Reads the reader's next element into this one when its tag fits. */
    public void read(DerReader in) {
        present = false;
        if (in.hasNext() && (tag == 0 || in.peekTag() == tag)) {
            in.skipElement();
            parse(in.getEncoded(), 0);
        }
    }

    /** Keeps the content as it is; elements with parts override this. */
    protected int parseBody(byte[] data, int offset) {
        value = Arrays.copyOfRange(data, offset, end);
        return end;
    }

    /** Skips the elements after the known parts, up to the end of the content. */
    protected int parseRemaining(byte[] data, int offset) {
        // Each step jumps to the end of the next element, so the loop ends at or past end.
        while (offset < end) {
            offset = DerReader.header(data, offset)[1];
        }
        return offset;
    }
}
