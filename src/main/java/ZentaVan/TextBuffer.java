package ZentaVan;

/**
 * A growable text buffer that is cleared and reused.
 */
public class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    public void append(String value) {
        text.append(value);
    }

    /**
     * setLength(0) keeps the builder's capacity, so a reused buffer need not grow again.
     */
    public void clear() {
        text.setLength(0);
    }

    public String getText() {
        return text.toString();
    }
}
