package ZentaVan;

/**
 * One entry of an XmlPathStack: the element path pushed and the value gathered for it, null until
 * set. A complete entry takes no more values (hasNext is false); in strict mode changing its value
 * then is an error.
 */
class PathEntry {
    private final String path;
    private final boolean strict;
    private String value;
    /**
     * Once set, the flag never clears; nothing reopens a complete entry.
     */
    private boolean complete;

    PathEntry(String path, boolean strict) {
        this.path = path;
        this.strict = strict;
    }

    String getValue() {
        return value;
    }

    boolean hasNext() {
        return !complete;
    }

    void setValue(String value) throws DriverException {
        // In non-strict mode, a complete entry still takes a new value without error.
        checkOpen();
        this.value = value;
    }

    /** Replaces every occurrence of the text in the value; a null value stays null. */
    void replaceAll(String find, String replace) throws DriverException {
        checkOpen();
        if (value != null) {
            // For example, the value a-b-c with find "-" and replace "" gives abc.
            value = value.replace(find, replace);
        }
    }

    void remove(String expr) throws DriverException {
        // Goes through replaceAll, so the same strict-mode check applies.
        replaceAll(expr, "");
    }

    void complete() {
        complete = true;
    }

    /** Called when the entry is popped; it completes the entry. */
    void finish() {
        // Same effect as complete(); the entry takes no further values.
        complete();
    }

    @Override
    public String toString() {
        return path;
    }

    private void checkOpen() throws DriverException {
        if (complete && strict) {
            throw ErrorMessages.error("The path entry " + path + " is complete.");
        }
    }
}
