package ZentaVan;

/**
 * A change queued in the provider engine that flush has not applied yet.
 */
class SecondaryItem {
    private final String name;
    /**
     * Fixed at construction and read directly within the package, since it has no getter.
     */
    final String value;

    SecondaryItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
