package ZentaVan;

/**
 * A named value held by the provider engine.
 */
class ProviderItem {
    private final String name;
    private final String value;

    ProviderItem(String name, String value) {
        // Both fields are set once and never changed.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
