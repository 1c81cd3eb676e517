package ZentaVan;

/**
 * Parameters of an Edwards curve, named by its identifier (Ed25519 or Ed448).
 */
class CurveParameters {
    private final String identifier;

    /**
     * Only the identifier is kept; it is not checked against the two curve names.
     */
    CurveParameters(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
