/*
 * Parses DER collection content into a list of elements made by newElement, reading from the
 * offset until the content end.
 */
package ZentaVan;

import java.util.List;
import java.util.Vector;

/**
 * A SEQUENCE OF (or SET OF) elements that newElement creates.
 */
abstract class AsnSequenceOf extends AsnElement {
    protected List<AsnElement> elements = new Vector<>();

    protected abstract AsnElement newElement();

    @Override
    protected int parseBody(byte[] data, int offset) {
        // Cleared so that parsing the element again does not append to the old list.
        elements.clear();
        while (offset < end) {
            AsnElement element = newElement();
            offset = element.parse(data, offset);
            // If an element is absent or not read to its end, the list ends. The offset returned
            // then falls short of end, so the collection itself is not present.
            if (!element.present) {
                break;
            }
            elements.add(element);
        }
        return offset;
    }
}
